/*
 * Collects the @DocInterface methods and @DocField fields of each compilation round and merges
 * them into one docJson.json file in the module folder. process reads any existing file into a
 * UcdDocBo and deletes it, then rebuilds the file from that bo. generateInterfaceDoc fills the
 * interface map and returns, per request or response type name, the methods that use it; process
 * stores those as referencedInterfaces in the field map. generateFieldDoc, calling
 * generateFieldItemDoc once per field, then updates the same field map and returns, per referenced
 * type, the classes that refer to it. Because the interface step runs first, the field step can
 * find and complete entries it created.
 */
package com.zenronix.utils.codedoc.processor;

import com.alibaba.fastjson.JSON;
import com.google.auto.service.AutoService;
import com.zenronix.utils.codedoc.annotation.DocField;
import com.zenronix.utils.codedoc.annotation.DocInterface;
import com.zenronix.utils.codedoc.annotation.UcdDocBo;
import com.zenronix.utils.codedoc.annotation.UcdDocFieldBo;
import com.zenronix.utils.codedoc.annotation.UcdDocFieldItemBo;
import com.zenronix.utils.codedoc.annotation.UcdDocInterfaceBo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;

import org.apache.commons.text.StringEscapeUtils;

/**
 * AutoService generates the META-INF/services entry through which javac discovers this processor.
 */
@AutoService(Processor.class)
public class UcdDocProcessor extends AbstractProcessor {

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Only these two annotations reach process; the annotations argument holds whichever of
        // them occur in the round.
        Set<String> typeSet = new LinkedHashSet<>();
        typeSet.add(DocInterface.class.getCanonicalName());
        typeSet.add(DocField.class.getCanonicalName());
        return typeSet;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // Claims support for the newest source level the running compiler knows, instead of a
        // fixed release.
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment) {
        // The annotations set is empty in rounds where neither annotation occurs, such as the
        // final round; false is then returned at the end and nothing is claimed.
        if (!annotations.isEmpty()) {

            // 获取所有带接口文档注解的元素
            Set<? extends Element> docInterfaceElements = roundEnvironment.getElementsAnnotatedWith(DocInterface.class);
            // 获取所有带字段文档注解的元素
            Set<? extends Element> docFieldElements = roundEnvironment.getElementsAnnotatedWith(DocField.class);
            // A round with annotations present but no element of either kind writes nothing and
            // leaves the annotations unclaimed.
            if ((null == docInterfaceElements || docInterfaceElements.size() <= 0)
                    && (null == docFieldElements || docFieldElements.size() <= 0)) {
                return false;
            }

            // 初始化 bo 对象
            UcdDocBo docBo = new UcdDocBo();
            // json 文件路径
            String localPath = new File(this.getClass().getResource("/").getPath()).getPath();
            // The JSON file is only read and written when the class output path lies under a folder
            // named "ucd-code"; otherwise the round still returns true but nothing is recorded.
            if (localPath.contains(File.separator + "ucd-code" + File.separator)) {
                // The module folder is the first path segment after the folder "ucd-code": ".../ucd-code/order/target/classes"
                // gives ".../ucd-code/order/docJson.json"; a folder whose name only holds "ucd-code" is
                // not split on. The split is tried on "/" first, and on backslashes for a Windows path.
                String[] localPathSplit = localPath.split("(?<=[/\\\\])ucd-code(?=[/\\\\])");
                // Because the lookbehind leaves the separator in the first part, the second part
                // starts with a separator, so "/order/target/classes" splits into "", "order",
                // "target", "classes", and index 1 is the module folder.
                String[] split = localPathSplit[1].split("/");
                if (split.length <= 1) {
                    // A Windows path such as "\order\target\classes" yields one element on "/", so
                    // the backslash split gives "", "order", "target", "classes" instead.
                    split = localPathSplit[1].split("\\\\");
                }
                // localPathSplit[0] already ends with a separator, so joining it straight to
                // "ucd-code" forms a valid path.
                File docJsonFile = new File(localPathSplit[0] + "ucd-code" + File.separator + split[1] + File.separator + "docJson.json");

                // 读取文件内容
                if (docJsonFile.exists()) {
                    // Staying null marks a failed read, which skips parsing but not the delete
                    // below.
                    String docJsonString = null;
                    try {
                        // The UTF-8 reader is read one char at a time into the builder until read
                        // returns -1.
                        Reader reader = new InputStreamReader(new FileInputStream(docJsonFile), StandardCharsets.UTF_8);
                        int ch = 0;
                        StringBuilder stringBuilder = new StringBuilder();
                        while ((ch = reader.read()) != -1) {
                            stringBuilder.append((char) ch);
                        }
                        // An exception before this point leaves the reader open and leaves
                        // docJsonString null, so the file is still deleted and a fresh docBo is
                        // written.
                        reader.close();
                        docJsonString = stringBuilder.toString();

                    } catch (Exception ignore) {
                    }
                    // 删除文件
                    docJsonFile.delete();

                    // 生成 bo 对象
                    if (null != docJsonString) {
                        // A file whose content parses to null, or does not parse, falls back to an
                        // empty bo so later getters do not hit null.
                        try {
                            docBo = JSON.parseObject(docJsonString, UcdDocBo.class);
                        } catch (Exception ignore) {
                        }
                        if (null == docBo) {
                            docBo = new UcdDocBo();
                        }
                    }
                }

                // 接口参数，请求/返回的对应关系 Map集合
                if (null != docInterfaceElements && docInterfaceElements.size() > 0) {
                    // 获取接口文档map
                    Map<String, List<UcdDocInterfaceBo>> docInterfaceMap = docBo.getDocInterfaceMap();
                    // json中无docInterfaceMap数据
                    if (null == docInterfaceMap) {
                        // Sized by the number of annotated methods; reached only when the JSON had
                        // no interface map or no file existed.
                        docInterfaceMap = new HashMap<>(docInterfaceElements.size());
                    }
                    // 生成接口文档
                    Map<String, Set<String>> interfaceParameterMap = generateInterfaceDoc(docInterfaceElements, docInterfaceMap);
                    // Needed when the map was created just above; otherwise it stores back the
                    // same instance generateInterfaceDoc changed in place.
                    docBo.setDocInterfaceMap(docInterfaceMap);

                    // Each key is a request or response type name and each value holds
                    // "service.method" names, so these entries share the field map with the class
                    // names used by generateFieldDoc.
                    for (Map.Entry<String, Set<String>> interfaceParameter : interfaceParameterMap.entrySet()) {
                        UcdDocFieldBo ucdDocFieldBo = null;
                        if (null != docBo.getDocFieldMap()) {
                            ucdDocFieldBo = docBo.getDocFieldMap().get(interfaceParameter.getKey());
                        } else {
                            // With no field map yet, ucdDocFieldBo stays null, so the else branch
                            // below builds a new entry.
                            docBo.setDocFieldMap(new HashMap<>(interfaceParameterMap.size()));
                        }

                        if (null != ucdDocFieldBo) {
                            // JSON文件已存在相应接口引用
                            if (null != ucdDocFieldBo.getReferencedInterfaces()) {
                                // The set removes names that already appear in the stored
                                // references, so a method compiled again is not listed twice.
                                interfaceParameter.getValue().addAll(ucdDocFieldBo.getReferencedInterfaces());
                            }
                            ucdDocFieldBo.setReferencedInterfaces(interfaceParameter.getValue());
                        } else {
                            ucdDocFieldBo = new UcdDocFieldBo();
                            ucdDocFieldBo.setReferencedInterfaces(interfaceParameter.getValue());
                        }
                        // Put is needed for new entries; for stored ones it puts back the same
                        // object.
                        docBo.getDocFieldMap().put(interfaceParameter.getKey(), ucdDocFieldBo);
                    }
                }

                // 字段参数，请求/返回的对应关系 Map集合
                if (null != docFieldElements && docFieldElements.size() > 0) {
                    // 获取对象字段文档map
                    Map<String, UcdDocFieldBo> docFieldMap = docBo.getDocFieldMap();
                    if (null == docFieldMap) {
                        // Sized at ten entries per annotated field; reached only when neither the
                        // JSON nor the interface step created a field map.
                        docFieldMap = new HashMap<>(docFieldElements.size() * 10);
                    }

                    // 生成对象字段文档
                    Map<String, List<String>> fieldParameterMap = generateFieldDoc(docFieldElements, docFieldMap);
                    for (Map.Entry<String, List<String>> fieldParameter : fieldParameterMap.entrySet()) {
                        // The referenced type may already have an entry from the JSON, from the
                        // interface step, or from generateFieldDoc when that type's own fields
                        // were processed.
                        UcdDocFieldBo ucdDocFieldBo = docFieldMap.get(fieldParameter.getKey());
                        // A class with two fields of type com.x.Item appears twice in the list for
                        // "com.x.Item"; distinct reduces it to one.
                        List<String> referencedParameterBos = fieldParameter.getValue().stream().distinct().collect(Collectors.toList());
                        if (null != ucdDocFieldBo) {
                            // JSON文件已存在相应对象引用
                            if (null != ucdDocFieldBo.getReferencedParameterBos()) {
                                referencedParameterBos.addAll(ucdDocFieldBo.getReferencedParameterBos());
                                // Deduplication is needed again because the stored references are
                                // added to the new ones.
                                referencedParameterBos = referencedParameterBos.stream().distinct().collect(Collectors.toList());
                            }
                            ucdDocFieldBo.setReferencedParameterBos(referencedParameterBos);
                        } else {
                            ucdDocFieldBo = new UcdDocFieldBo();
                            ucdDocFieldBo.setReferencedParameterBos(referencedParameterBos);
                        }
                        // A referenced type with no entry still gets one here, holding only its
                        // referencing classes.
                        docFieldMap.put(fieldParameter.getKey(), ucdDocFieldBo);
                    }
                    // Stores the map back, which matters when it was created at the line above.
                    docBo.setDocFieldMap(docFieldMap);
                }

                try {
                    // 文件不存在就新建一个
                    docJsonFile.createNewFile();
                    // FileOutputStream truncates the file, so only the merged bo serialised by
                    // fastjson remains.
                    Writer write = new OutputStreamWriter(new FileOutputStream(docJsonFile), StandardCharsets.UTF_8);
                    write.write(JSON.toJSONString(docBo));
                    write.flush();
                    write.close();
                } catch (Exception ignored) {
                }
            }
            // True claims both annotations for the round even when the path check failed and no
            // file was written.
            return true;
        }
        return false;
    }

    /**
     * 接口doc生成
     *
     * @param docInterfaceElements 接口方法元素
     * @param docInterfaceMap      接口文档map
     */
    private Map<String, Set<String>> generateInterfaceDoc(Set<? extends Element> docInterfaceElements, Map<String, List<UcdDocInterfaceBo>> docInterfaceMap) {
        // Keys are unescaped type names, while the bo fields set below hold HTML-escaped copies.
        Map<String, Set<String>> interfaceParameterMap = new HashMap<>();
        // A service compiled again is documented anew, so its methods from an earlier build are not repeated
        docInterfaceElements.forEach(element -> docInterfaceMap.remove(element.getEnclosingElement().toString()));
        for (Element docInterfaceElement : docInterfaceElements) {
            UcdDocInterfaceBo ucdDocInterfaceBo = new UcdDocInterfaceBo();
            // 获取接口注解信息
            DocInterface docInterfaceAnnotation = docInterfaceElement.getAnnotation(DocInterface.class);
            // escapeHtml4 turns markup in annotation text into entities, e.g. "a<b" becomes
            // "a&lt;b".
            ucdDocInterfaceBo.setValue(StringEscapeUtils.escapeHtml4(docInterfaceAnnotation.value()));
            // 业务逻辑列表
            if (docInterfaceAnnotation.logic().length > 0) {
                List<String> logicList = new ArrayList<>(docInterfaceAnnotation.logic().length);
                for (String logic : docInterfaceAnnotation.logic()) {
                    logicList.add(StringEscapeUtils.escapeHtml4(logic));
                }
                ucdDocInterfaceBo.setLogic(logicList);
            }
            ucdDocInterfaceBo.setPath(StringEscapeUtils.escapeHtml4(docInterfaceAnnotation.path()));

            // 接口方法名
            ucdDocInterfaceBo.setInterfaceMethodName(docInterfaceElement.getSimpleName().toString());
            // 接口请求参数，返回参数名
            String[] interfaceParameterNames = docInterfaceElement.asType().toString().split("[)]");
            String interfaceReqName = interfaceParameterNames[0].replace("(", "");
            String interfaceRspName = interfaceParameterNames[1];
            ucdDocInterfaceBo.setInterfaceReqName(StringEscapeUtils.escapeHtml4(interfaceReqName));
            ucdDocInterfaceBo.setInterfaceRspName(StringEscapeUtils.escapeHtml4(interfaceRspName));

            Element interfaceServiceElement = docInterfaceElement.getEnclosingElement();
            // The bo holds the simple service name, while the map key below is the fully qualified
            // one.
            ucdDocInterfaceBo.setInterfaceServiceName(interfaceServiceElement.getSimpleName().toString());
            String interfaceServiceSimpleName = interfaceServiceElement.toString();
            // Joining the qualified service and method names, e.g. "com.x.OrderService.create",
            // yields the entries stored as referencedInterfaces.
            String interfaceServiceName = interfaceServiceSimpleName + "." + docInterfaceElement.getSimpleName().toString();
            // 接口服务名与接口JavaDoc map
            List<UcdDocInterfaceBo> ucdDocInterfaceBos = docInterfaceMap.get(interfaceServiceSimpleName);
            // Since stale lists for these services were removed above, a list found here only
            // holds methods added earlier in this loop.
            if (null != ucdDocInterfaceBos && ucdDocInterfaceBos.size() > 0) {
                ucdDocInterfaceBos.add(ucdDocInterfaceBo);
            } else {
                ucdDocInterfaceBos = new ArrayList<>(Collections.singletonList(ucdDocInterfaceBo));
            }
            docInterfaceMap.put(interfaceServiceSimpleName, ucdDocInterfaceBos);

            // 对象参数与接口的对应关系 map
            Set<String> interfaceReqNames = interfaceParameterMap.get(interfaceReqName);
            if (null != interfaceReqNames && interfaceReqNames.size() > 0) {
                interfaceReqNames.add(interfaceServiceName);
            } else {
                interfaceReqNames = new HashSet<>();
                interfaceReqNames.add(interfaceServiceName);
            }
            // Put is needed for a new set; for an existing one it stores the same instance again.
            interfaceParameterMap.put(interfaceReqName, interfaceReqNames);

            Set<String> interfaceRspNames = interfaceParameterMap.get(interfaceRspName);
            if (null != interfaceRspNames && interfaceRspNames.size() > 0) {
                interfaceRspNames.add(interfaceServiceName);
            } else {
                interfaceRspNames = new HashSet<>();
                interfaceRspNames.add(interfaceServiceName);
            }
            interfaceParameterMap.put(interfaceRspName, interfaceRspNames);
        }

        return interfaceParameterMap;
    }

    /**
     * 字段doc生成
     *
     * @param docFieldElements 字段信息
     * @param docFieldMap      字段文档map
     * @return 字段对象类型名称对应关系 map
     */
    private Map<String, List<String>> generateFieldDoc(Set<? extends Element> docFieldElements, Map<String, UcdDocFieldBo> docFieldMap) {
        // 类型对应关系 map
        Map<String, List<String>> fieldParameterMap = new HashMap<>();

        for (Element docFieldElement : docFieldElements) {
            // The cast assumes every @DocField element is declared directly in a class or other
            // type element.
            TypeElement enclosingElement = (TypeElement) docFieldElement.getEnclosingElement();
            // The qualified class name is the key shared with the interface step and the JSON.
            String fieldFullName = enclosingElement.toString();

            // Collects, for this one field, the project types it refers to; generateFieldItemDoc
            // appends to it and also records the reverse link in fieldParameterMap.
            List<String> quotedParameterBos = new ArrayList<>();
            UcdDocFieldItemBo docFieldItemBo = generateFieldItemDoc(docFieldElement, fieldFullName, quotedParameterBos, fieldParameterMap);

            // An existing entry may come from the JSON, from the interface step, or from an
            // earlier field of the same class in this loop.
            UcdDocFieldBo ucdDocFieldBo = docFieldMap.get(fieldFullName);
            if (null != ucdDocFieldBo) {
                List<UcdDocFieldItemBo> docFieldItemBos = ucdDocFieldBo.getDocFieldItemBos();

                // 检查fieldFullName,extendsName,extendsGenericName是否加入到ucdDocFieldBo
                if (null == ucdDocFieldBo.getFieldFullName()) {
                    // 对象继承名称
                    String extendsName = enclosingElement.getSuperclass().toString();
                    if (!"java.lang.Object".equals(extendsName)) {
                        if (extendsName.contains("<")) {
                            String[] extendsNames = extendsName.split("<");
                            ucdDocFieldBo.setExtendsName(extendsNames[0]);
                            String extendsGenericName = extendsNames[1].replace(">", "");
                            if (!"java.lang.Object".equals(extendsGenericName)) {
                                // A class that passes itself as the type argument, e.g. Node
                                // extends Base<Node>, is not quoted.
                                if (!fieldFullName.equals(extendsGenericName)) {
                                    quotedParameterBos.add(extendsGenericName);
                                }
                                String[] extendsGenericNames = extendsGenericName.split("\\.");
                                ucdDocFieldBo.setExtendsGenericName(extendsGenericNames[extendsGenericNames.length - 1]);
                            }
                        } else {
                            ucdDocFieldBo.setExtendsName(extendsName);
                        }
                    }
                    ucdDocFieldBo.setFieldFullName(fieldFullName);
                }

                // 字段声明，文档注解相关信息
                if (null != docFieldItemBo) {
                    // The stored item list is reused so items of fields not compiled in this round
                    // stay in place.
                    if (null != docFieldItemBos && docFieldItemBos.size() > 0) {
                        // A field compiled again replaces its item from an earlier build
                        docFieldItemBos.removeIf(item -> docFieldItemBo.getFieldName().equals(item.getFieldName()));
                        docFieldItemBos.add(docFieldItemBo);
                    } else {
                        docFieldItemBos = new ArrayList<>();
                        docFieldItemBos.add(docFieldItemBo);
                    }
                    ucdDocFieldBo.setDocFieldItemBos(docFieldItemBos);
                }

                // 对象可跳转列表
                if (quotedParameterBos.size() > 0) {
                    // The stored names are added and the list deduplicated, so a class compiled
                    // again does not repeat them.
                    if (null != ucdDocFieldBo.getQuotedParameterBos() && ucdDocFieldBo.getQuotedParameterBos().size() > 0) {
                        quotedParameterBos.addAll(ucdDocFieldBo.getQuotedParameterBos());
                    }
                    ucdDocFieldBo.setQuotedParameterBos(quotedParameterBos.stream().distinct().collect(Collectors.toList()));
                }
            } else {
                // A class seen for the first time needs no merge, so its superclass data, item and
                // quoted list are set directly.
                ucdDocFieldBo = new UcdDocFieldBo();

                String extendsName = enclosingElement.getSuperclass().toString();
                if (!"java.lang.Object".equals(extendsName)) {
                    if (extendsName.contains("<")) {
                        String[] extendsNames = extendsName.split("<");
                        ucdDocFieldBo.setExtendsName(extendsNames[0]);
                        String extendsGenericName = extendsNames[1].replace(">", "");
                        if (!"java.lang.Object".equals(extendsGenericName)) {
                            if (!fieldFullName.equals(extendsGenericName)) {
                                quotedParameterBos.add(extendsGenericName);
                            }
                            String[] extendsGenericNames = extendsGenericName.split("\\.");
                            ucdDocFieldBo.setExtendsGenericName(extendsGenericNames[extendsGenericNames.length - 1]);
                        }
                    } else {
                        ucdDocFieldBo.setExtendsName(extendsName);
                    }
                }

                // 字段声明，文档注解相关信息
                if (null != docFieldItemBo) {
                    List<UcdDocFieldItemBo> docFieldItemBos = new ArrayList<>();
                    docFieldItemBos.add(docFieldItemBo);
                    ucdDocFieldBo.setDocFieldItemBos(docFieldItemBos);
                }

                // One field can name the same type twice, e.g. Map<com.x.Item,com.x.Item>, so the
                // list is deduplicated.
                if (quotedParameterBos.size() > 0) {
                    quotedParameterBos = quotedParameterBos.stream().distinct().collect(Collectors.toList());
                    ucdDocFieldBo.setQuotedParameterBos(quotedParameterBos);
                }
                ucdDocFieldBo.setFieldFullName(fieldFullName);
            }
            // The entry is stored even for serialVersionUID, where no item is added, so the class
            // data is still recorded.
            docFieldMap.put(fieldFullName, ucdDocFieldBo);
        }
        return fieldParameterMap;
    }

    /**
     * 字段doc item生成
     *
     * @param docFieldElement  字段信息
     * @param fieldFullName    字段对象名
     * @param quotedParameters 可跳转的对象名
     * @param fieldParameterMap 字段对象类型名称对应关系 map
     * @return 字段doc item
     */
    private UcdDocFieldItemBo generateFieldItemDoc(Element docFieldElement, String fieldFullName, List<String> quotedParameters, Map<String, List<String>> fieldParameterMap) {
        // Non-null because every element passed here came from
        // getElementsAnnotatedWith(DocField.class).
        DocField docFieldAnnotation = docFieldElement.getAnnotation(DocField.class);
        String fieldName = docFieldElement.getSimpleName().toString();
        // 序列号id不做json展示
        if ("serialVersionUID".equals(fieldName)) {
            // Null tells generateFieldDoc to skip the item while still recording the class.
            return null;
        }
        UcdDocFieldItemBo docFieldItemBo = new UcdDocFieldItemBo();
        docFieldItemBo.setDesc(StringEscapeUtils.escapeHtml4(docFieldAnnotation.value()));
        docFieldItemBo.setRequired(docFieldAnnotation.required());
        docFieldItemBo.setDefaultValue(StringEscapeUtils.escapeHtml4(docFieldAnnotation.defaultValue()));
        docFieldItemBo.setFieldName(fieldName);

        // 生成泛型对象具体类型
        String fieldType = docFieldElement.asType().toString();
        // 判断字段是否属于泛型对象
        if (fieldType.contains("<")) {
            String[] fieldTypes = fieldType.split("<");
            String fieldType0 = fieldTypes[0];
            String fieldType1 = fieldTypes[1];

            String[] fieldType0s = fieldType0.split("\\.");
            String fieldTypeName;

            // 泛型对象是否只属于类型一
            if (fieldType0s.length > 1 && !"java".equals(fieldType0s[0])) {
                if (!fieldFullName.equals(fieldType0)) {
                    // 泛型对象，加入可跳转对象预览
                    quotedParameters.add(fieldType0);
                    // 生成泛型对象的类型对应关系
                    List<String> fieldParameters = fieldParameterMap.get(fieldType0);
                    if (null == fieldParameters) {
                        fieldParameters = new ArrayList<>();
                    }
                    fieldParameters.add(fieldFullName);
                    fieldParameterMap.put(fieldType0, fieldParameters);
                }
            }

            // 带逗号的泛型对象，类型一泛型
            if (fieldType1.contains(",")) {
                String[] fieldType2 = fieldType1.split(",");
                String fieldType20 = fieldType2[0];
                String[] fieldType20s = fieldType20.split("\\.");


                String fieldType21 = fieldType2[1];
                String[] fieldType21s = fieldType21.split("\\.");

                // No closing bracket is appended here; it comes from the last segment, as "Item>"
                // in the example above.
                fieldTypeName = fieldType0s[fieldType0s.length - 1] + "<" + fieldType20s[fieldType20s.length - 1] + "," + fieldType21s[fieldType21s.length - 1];

                // 类型一还是泛型
                if (fieldTypes.length >= 3) {
                    String fieldType3 = fieldTypes[2].replace("<", "");
                    String[] fieldType3s = fieldType3.split(">>");
                    String fieldType31 = fieldType3s[fieldType3s.length - 1];
                    String[] fieldType31s = fieldType31.split("\\.");
                    String fieldType311 = fieldType31s[fieldType31s.length - 1];
                    fieldTypeName = fieldTypeName + "<" + fieldType311 + ">>";
                    // 类型一是否属于对象
                    if (fieldType31s.length > 1 && !"java".equals(fieldType31s[0])) {
                        // The simple name is displayed; the full name is compared and recorded, as in
                        // the other branches.
                        if (!fieldFullName.equals(fieldType31)) {
                            // 类型一，加入可跳转对象预览
                            quotedParameters.add(fieldType31);
                            // 生成类型一的类型对应关系
                            List<String> fieldParameters = fieldParameterMap.get(fieldType31);
                            if (null == fieldParameters) {
                                fieldParameters = new ArrayList<>();
                            }
                            fieldParameters.add(fieldFullName);
                            fieldParameterMap.put(fieldType31, fieldParameters);
                        }
                    }
                }

                // The first type argument precedes the comma, so it never carries a closing
                // bracket and needs no stripping.
                if (fieldType20s.length > 1 && !"java".equals(fieldType20s[0])) {
                    if (!fieldFullName.equals(fieldType20)) {
                        // 类型一，加入可跳转对象预览
                        quotedParameters.add(fieldType20);
                        // 生成类型一的类型对应关系
                        List<String> fieldParameters = fieldParameterMap.get(fieldType20);
                        if (null == fieldParameters) {
                            fieldParameters = new ArrayList<>();
                        }
                        fieldParameters.add(fieldFullName);
                        fieldParameterMap.put(fieldType20, fieldParameters);
                    }
                }
                if (fieldType21s.length > 1 && !"java".equals(fieldType21s[0])) {
                    // The bracket is stripped only after the package check, which tests the first
                    // segment; the full-name comparison and recorded name then use "com.x.Item".
                    fieldType21 = fieldType21.replace(">", "");
                    if (!fieldFullName.equals(fieldType21)) {
                        // 类型二，加入可跳转对象预览
                        quotedParameters.add(fieldType21);
                        // 生成类型二的类型对应关系
                        List<String> fieldParameters = fieldParameterMap.get(fieldType21);
                        if (null == fieldParameters) {
                            fieldParameters = new ArrayList<>();
                        }
                        fieldParameters.add(fieldFullName);
                        fieldParameterMap.put(fieldType21, fieldParameters);
                    }
                }
            } else {
                // For "java.util.List<com.x.Item>" the segments are "com", "x", "Item>", so the
                // display name is "List<Item>" with the bracket kept from the last segment.
                String[] fieldType1s = fieldType1.split("\\.");
                fieldTypeName = fieldType0s[fieldType0s.length - 1] + "<" + fieldType1s[fieldType1s.length - 1];

                // 类型二是否属于对象
                if (fieldType1s.length > 1 && !"java".equals(fieldType1s[0])) {
                    // Stripping gives "com.x.Item" for the quoted list and the reverse map,
                    // matching the class keys used elsewhere.
                    fieldType1 = fieldType1.replace(">", "");
                    if (!fieldFullName.equals(fieldType1)) {
                        // 类型二，加入可跳转对象预览
                        quotedParameters.add(fieldType1);
                        // 生成类型二的类型对应关系
                        List<String> fieldParameters = fieldParameterMap.get(fieldType1);
                        if (null == fieldParameters) {
                            fieldParameters = new ArrayList<>();
                        }
                        fieldParameters.add(fieldFullName);
                        fieldParameterMap.put(fieldType1, fieldParameters);
                    }

                }
            }
            // 字段类型名称
            docFieldItemBo.setFieldTypeName(StringEscapeUtils.escapeHtml4(fieldTypeName));
        } else {
            // 属于对象类型
            String[] fieldTypes = fieldType.split("\\.");
            // Only the last dotted segment is shown, e.g. "com.x.Item" becomes "Item"; a primitive
            // such as "int" has one segment and is kept whole.
            docFieldItemBo.setFieldTypeName(fieldTypes[fieldTypes.length - 1]);

            // 是否属于java基础类型
            if (fieldTypes.length > 1 && !"java".equals(fieldTypes[0])) {
                // A field of its own declaring type, such as a tree node's child, is not quoted or
                // linked to itself.
                if (!fieldFullName.equals(fieldType)) {
                    // 类型于对象，加入可跳转对象预览
                    quotedParameters.add(fieldType);
                    // 生成类型对应关系
                    List<String> fieldParameters = fieldParameterMap.get(fieldType);
                    if (null != fieldParameters) {
                        fieldParameters.add(fieldFullName);
                    } else {
                        fieldParameters = new ArrayList<>();
                        fieldParameters.add(fieldFullName);
                    }
                    // Maps each referenced type to the declaring class; repeats from several
                    // fields are removed later by distinct in process.
                    fieldParameterMap.put(fieldType, fieldParameters);
                }
            }
        }
        // The caller gets the item, and the quoted list and fieldParameterMap have been filled in
        // place as side effects.
        return docFieldItemBo;
    }
}
