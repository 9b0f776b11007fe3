/*
 * Base request with a required user id, inherited by OrderCreateReqBo.
 */
package com.zenronix.demo.generatedoc;

import com.zenronix.utils.generatedoc.annotation.DocField;

public class BaseReqBo {

    @DocField(value = "用户ID", required = true)
    private Long userId;
}
