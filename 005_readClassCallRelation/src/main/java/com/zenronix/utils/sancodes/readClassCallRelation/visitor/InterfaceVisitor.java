/*
 * Reads one parsed interface declaration into an InterfaceBo: its simple and qualified names, a
 * description from its Javadoc, and one MethodBo per declared method. A method's description comes
 * first from the SQL comment map of the matching mapper in ReadCodeCache.daoMapperMap, else from a
 * DocInterface annotation, else from its Javadoc, and is then stripped of markers. Results
 * accumulate in the instance's own interfaceBo, read through the Lombok accessors, so one instance
 * covers one file; class declarations are ignored.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.visitor;

import cn.hutool.core.util.ObjectUtil;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.MemberValuePair;
import com.github.javaparser.ast.expr.NormalAnnotationExpr;
import com.github.javaparser.ast.visitor.VoidVisitorAdapter;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.InterfaceBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.MapperBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.MethodBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ProjejctBo;
import com.zenronix.utils.sancodes.readClassCallRelation.utils.ReadCodeCache;
import lombok.Data;

import java.util.List;
import java.util.Optional;

// 读定义
@Data
public class InterfaceVisitor extends VoidVisitorAdapter<Void> {


    private InterfaceBo interfaceBo = new InterfaceBo();
    private ProjejctBo projejctBo;

    public InterfaceVisitor(String absolutePath, ProjejctBo projejctBo) {
        interfaceBo.setAbsolutePath(absolutePath);
        this.projejctBo = projejctBo;
    }

    @Override
    public void visit(ClassOrInterfaceDeclaration n, Void arg) {
        if (n.isInterface()) {
            interfaceBo.setClassName(n.getName().toString());
            // Falls back to an empty string when JavaParser cannot build a qualified name.
            String interfaceFullName = n.getFullyQualifiedName().orElse("");
            interfaceBo.setFullClassName(interfaceFullName);
            if ("AgrAgrSyncService".equals(interfaceBo.getClassName())) {
            }
            readIntDesc(n);

            // Only methods declared directly in this interface are read; inherited ones get no
            // MethodBo.
            List<MethodDeclaration> methods = n.getMethods();
            for (MethodDeclaration method : methods) {
                readMethodDesc(method);
            }
        }
    }

    private void readMethodDesc(MethodDeclaration method) {
        MethodBo methodBo = new MethodBo();
        String methodName = method.getNameAsString();
        methodBo.setMethodName(methodName);
        // The MethodBo is listed before its description is settled, so it is kept even when every
        // source yields nothing.
        interfaceBo.getMethods().add(methodBo);
        MapperBo mapperBo = ReadCodeCache.daoMapperMap.get(interfaceBo.getFullClassName());

        // SQL 里面含有备注
        if (mapperBo != null && mapperBo.getMethodDescMap().containsKey(methodName)) {
            methodBo.setMethodDesc(mapperBo.getMethodDescMap().get(methodName));
            return;
        }

        // 注解的  @DocInterface(value = "根据方案编号查询协议担保人列表")
        Optional<AnnotationExpr> docInterface = method.getAnnotationByName("DocInterface");
        String methodDesc = "";
        // Annotation values are taken as expression text, so @DocInterface("List orders") yields
        // "List orders" with its quotes; the quotes are removed after the branches.
        if (docInterface.isPresent()) {
            AnnotationExpr annotationExpr = docInterface.get();
            if (annotationExpr.isSingleMemberAnnotationExpr()) {
                methodDesc = annotationExpr.asSingleMemberAnnotationExpr().getMemberValue().toString();
            } else if (annotationExpr.isNormalAnnotationExpr()) {
                if (annotationExpr instanceof NormalAnnotationExpr) {
                    NormalAnnotationExpr normalAnnotation = (NormalAnnotationExpr) annotationExpr;
                    NodeList<MemberValuePair> pairs = normalAnnotation.getPairs();
                    for (MemberValuePair pair : pairs) {
                        if (pair.getNameAsString().equals("value")) {
                            methodDesc = pair.getValue().toString();
                            break;
                        }
                    }

                }
            }
        } else {
            // getJavadocComment returns an Optional, whose toString is Optional.empty or
            // Optional[...] around the comment text. The wrapper, brackets and comment markers are
            // removed below, which also deletes every star, bracket and the word Optional inside
            // the description itself.
            String javaDocStr = method.getJavadocComment().toString();

            if (ObjectUtil.isEmpty(javaDocStr) || "Optional.empty".equals(javaDocStr)) {
                // 没有备注
            } else {
                String optional = javaDocStr.trim().replace("Optional", "");
                optional = optional.replace("[", "");
                optional = optional.replace("]", "");
                optional = optional.replace("/**", "");
                optional = optional.replace("*/", "");
                optional = optional.replace("*", "");
                optional = optional.trim();
                String[] split = optional.split("\n");
                // The last line beginning with 描述 wins, because the loop does not break. Example:
                // 描述：查询列表 gives 查询列表 once the two-character prefix and the colon are dropped.
                for (String line : split) {
                    line = line.trim();
                    if (line.startsWith("描述")) {
                        methodDesc = line.substring(2).trim();
                        methodDesc = methodDesc.replace(":", "");
                        methodDesc = methodDesc.replace("：", "");
                    }
                }
                if (ObjectUtil.isEmpty(methodDesc)) {
                    // Fallback: the first non-blank line that mentions none of author, date,
                    // return, param or the two Chinese tags.
                    for (String line : split) {
                        line = line.trim();
                        if (ObjectUtil.isNotEmpty(line) && !line.contains("author") && !line.contains("date")
                                && !line.contains("return") && !line.contains("param")
                                && !line.contains("作者") && !line.contains("时间")
                        ) {
                            methodDesc = line;
                            break;
                        }
                    }
                }
            }

        }

        methodDesc = methodDesc.replaceAll("\"", "");
        // A description that still holds tag text is replaced by the bare method name.
        if (methodDesc.contains("author") || methodDesc.contains("@param")) {
            methodDesc = methodBo.getMethodName();
        }
        methodDesc = methodDesc.replace("标题", "");
        methodDesc = methodDesc.replace(":", "");
        methodDesc = methodDesc.replace("〈", "");
        methodDesc = methodDesc.replace("〉", "");
        methodDesc = methodDesc.trim();
        methodBo.setMethodDesc(methodDesc);
    }

    private static String parseIntDescFromJavaDoc(String line) {
        String intDesc = "";
        line = line.trim();
        if (line.startsWith("@description")) {
            intDesc = line.substring(12).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        } else if (line.startsWith("@describe")) {
            intDesc = line.substring(9).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        } else if (line.startsWith("@desc")) {
            intDesc = line.substring(5).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        } else if (line.startsWith("@说明")) {
            intDesc = line.substring(3).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        } else if (line.startsWith("说明")) {
            intDesc = line.substring(2).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        } else if (line.startsWith("@Description //TODO")) {
            intDesc = line.substring(19).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        } else if (line.startsWith("@Description")) {
            intDesc = line.substring(12).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        } else if (line.startsWith("描述")) {
            intDesc = line.substring(2).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        } else if (line.startsWith("@Title")) {
            intDesc = line.substring(6).trim();
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
        }
        intDesc = intDesc.trim();
        return intDesc;
    }

    // 读取接口的描述
    private void readIntDesc(ClassOrInterfaceDeclaration n) {
        String javaDocStr = n.getJavadocComment().toString();
        // Without a Javadoc, the interface description stays unset.
        if (ObjectUtil.isEmpty(javaDocStr) || "Optional.empty".equals(javaDocStr)) {

            return;
        } else {
            String optional = javaDocStr.trim().replace("Optional", "");
            optional = optional.replace("[", "");
            optional = optional.replace("]", "");
            optional = optional.replace("/**", "");
            optional = optional.replace("*/", "");
            optional = optional.replace("*", "");
            optional = optional.trim();
            String[] split = optional.split("\n");
            String intDesc = "";
            // The first line that yields a non-empty tagged description wins.
            for (String line : split) {
                intDesc = parseIntDescFromJavaDoc(line);
                if (ObjectUtil.isNotEmpty(intDesc)) {
                    break;
                }
            }
            if (ObjectUtil.isEmpty(intDesc)) {
                for (String line : split) {
                    line = line.trim();
                    // Fallback: the first non-blank line free of author, date, version, ClassName,
                    // @Desc and the Chinese tags. Lines such as "@Desc x", which the
                    // case-sensitive parser does not match, are skipped rather than kept with
                    // their tag.
                    if (ObjectUtil.isNotEmpty(line) && !line.contains("author") && !line.contains("date")
                            && !line.contains("作者") && !line.contains("时间")
                            && !line.contains("version")
                            && !line.contains("ClassName")
                            && !line.contains("@Desc")
                    ) {
                        intDesc = line;
                        break;
                    }
                }
            }

            intDesc = intDesc.replace("〈", "");
            intDesc = intDesc.replace("〉", "");
            intDesc = intDesc.replace("标题", "");
            intDesc = intDesc.replace(":", "");
            intDesc = intDesc.replace("：", "");
            intDesc = intDesc.replace("TODO", interfaceBo.getClassName());
            intDesc = intDesc.replace(interfaceBo.getClassName(), "");
            intDesc = intDesc.replace("描述一下类的作用", interfaceBo.getClassName());
            intDesc = intDesc.trim();

            interfaceBo.setInterfaceDesc(intDesc);

        }
    }

}
