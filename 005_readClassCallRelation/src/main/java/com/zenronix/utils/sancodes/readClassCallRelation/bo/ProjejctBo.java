/*
 * Carries a project path and an output path, both given to its single constructor.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.bo;

import lombok.Data;

@Data
public class ProjejctBo {
    private String projectPath;
    private String outPath;

    public ProjejctBo(String projectPath,String outPath){
        this.projectPath=projectPath;
        this.outPath=outPath;
    }
}
