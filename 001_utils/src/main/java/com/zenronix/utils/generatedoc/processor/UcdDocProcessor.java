/*
 * Compile-time annotation processor that gathers documentation for service methods marked
 * DocInterface and for fields marked DocField, and merges it into a docJson.json file in the first
 * folder below a ucd-code folder. Each round, process reads and deletes the existing file and
 * parses it into a UcdDocBo. It then runs the field phase (generateFieldDoc and its helpers), then
 * the interface phase (generateInterfaceDoc and its helpers), and writes the whole document back.
 * Both phases share one map from a class's qualified name to its UcdDocFieldBo, so a class reached
 * as an enclosing type, superclass, generic argument or interface parameter gets one entry that is
 * reused. Each phase also returns a reverse map from a referenced type to the classes or services
 * using it, which process folds into referencedParameterBos or referencedInterfaces.
 */
package com.zenronix.utils.generatedoc.processor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.auto.service.AutoService;
import com.zenronix.utils.generatedoc.annotation.DocField;
import com.zenronix.utils.generatedoc.annotation.DocInterface;
import com.zenronix.utils.generatedoc.annotation.DocReqJson;
import com.zenronix.utils.generatedoc.annotation.DocRspJson;
import com.zenronix.utils.generatedoc.annotation.UcdDocBo;
import com.zenronix.utils.generatedoc.annotation.UcdDocFieldBo;
import com.zenronix.utils.generatedoc.annotation.UcdDocFieldExtendsBo;
import com.zenronix.utils.generatedoc.annotation.UcdDocFieldExtendsGenericBo;
import com.zenronix.utils.generatedoc.annotation.UcdDocFieldItemBo;
import com.zenronix.utils.generatedoc.annotation.UcdDocInterfaceBo;
import com.zenronix.utils.generatedoc.annotation.UcdDocInterfaceKeyDataChangeBo;
import com.zenronix.utils.generatedoc.annotation.UcdDocInterfaceParameterBo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Processor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;

/**
 * AutoService writes the META-INF/services entry for Processor, so javac finds this processor on
 * the processor path without any manual registration.
 */
@AutoService(Processor.class)
public class UcdDocProcessor extends AbstractProcessor {

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        // Only the two doc annotations are claimed; DocReqJson and DocRspJson are read only from
        // methods already found through DocInterface, so they need not be listed.
        Set<String> typeSet = new LinkedHashSet<>();
        typeSet.add(DocInterface.class.getCanonicalName());
        typeSet.add(DocField.class.getCanonicalName());
        return typeSet;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        // latestSupported keeps javac from warning about an older source version when the project
        // is built with a newer JDK.
        return SourceVersion.latestSupported();
    }

    /**
     * 收集带注解的接口和字段，与已有的 docJson.json 合并后重新写入
     *
     * @param annotations
     * @param roundEnvironment
     * @return
     */
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment) {
        // The set is empty in rounds where none of the claimed annotations appear, including the
        // final round; returning false there leaves any existing docJson.json untouched.
        if (annotations.isEmpty())
            return false;
        // The processor only acts when the compile output directory lies under a folder named
        // "ucd-code"; any other project build returns false and leaves no docJson.json behind.
        String localPath = new File(Objects.requireNonNull(getClass().getResource("/")).getPath()).getPath();
        if (!localPath.contains(File.separator + "ucd-code" + File.separator)) {
            return false;
        }
        // These sets hold only elements compiled in this round, so everything about other classes
        // comes from the file read below.
        Set<? extends Element> docInterfaceElements = roundEnvironment.getElementsAnnotatedWith(DocInterface.class);
        Set<? extends Element> docFieldElements = roundEnvironment.getElementsAnnotatedWith(DocField.class);
        boolean isRunDocInterface = null != docInterfaceElements && docInterfaceElements.size() > 0;
        boolean isRunDocField = null != docFieldElements && docFieldElements.size() > 0;
        if (!isRunDocInterface && !isRunDocField) {
            // Returning true claims the annotations without reading or rewriting the file.
            return true;
        }
        // The docJson.json location is derived from the first path segment after the folder
        // "ucd-code"; a folder whose name only holds "ucd-code" is not split on. For example
        // ".../ucd-code/order/target/classes" splits into "" , "order", ... so split[1] is "order"
        // and the file becomes ".../ucd-code/order/docJson.json".
        String[] localPathSplit = localPath.split("(?<=[/\\\\])ucd-code(?=[/\\\\])");
        // On Windows the remainder looks like \order\target\classes and has no slash, so splitting
        // on / yields a single element and the backslash split below is used instead; the first
        // element is the empty text before the leading separator.
        String[] split = localPathSplit[1].split("/");
        if (split.length <= 1) {
            split = localPathSplit[1].split("\\\\");
        }
        // The lookbehind leaves the separator at the end of localPathSplit[0], so appending
        // ucd-code directly rebuilds the folder path without doubling or losing a separator.
        File docJsonFile = new File(localPathSplit[0] + "ucd-code" + File.separator + split[1] + File.separator + "docJson.json");
        UcdDocBo docBo;
        if (docJsonFile.exists()) {
            String docJsonString = null;
            try {
                // Characters are read one at a time through a UTF-8 reader; any read error is
                // swallowed and leaves docJsonString null, which yields an empty document below.
                Reader reader = new InputStreamReader(new FileInputStream(docJsonFile), StandardCharsets.UTF_8);
                StringBuilder stringBuilder = new StringBuilder();
                int ch;
                while ((ch = reader.read()) != -1) {
                    stringBuilder.append((char) ch);
                }
                reader.close();
                docJsonString = stringBuilder.toString();
            } catch (Exception e) {
            }
            // The file is removed before the merged document is written back, whether or not it
            // could be read, so after a failed read the new file holds only what this round
            // produces.
            docJsonFile.delete();
            if (null != docJsonString) {
                // JSON that parses to null, or does not parse, falls back to an empty document, so
                // one bad file never stops compilation.
                try {
                    docBo = JSON.parseObject(docJsonString, UcdDocBo.class);
                } catch (Exception e) {
                    docBo = null;
                }
                if (null == docBo) {
                    docBo = new UcdDocBo();
                }
            } else {
                docBo = new UcdDocBo();
            }
        } else {
            docBo = new UcdDocBo();
        }
        // The field phase runs first, and its map is set on docBo, so the interface phase reads
        // and extends the same map.
        if (isRunDocField) {
            Map<String, UcdDocFieldBo> docFieldMap = docBo.getDocFieldMap();
            if (null == docFieldMap) {
                docFieldMap = new HashMap<>(docFieldElements.size() * 10);
            }
            // generateFieldDoc fills docFieldMap in place and returns, for each referenced project
            // type, the classes whose fields, generics or superclasses use it; a class appears
            // once per use, hence the distinct below.
            Map<String, List<String>> fieldParameterMap = generateFieldDoc(docFieldElements, docFieldMap);
            for (Map.Entry<String, List<String>> fieldParameter : fieldParameterMap.entrySet()) {
                UcdDocFieldBo ucdDocFieldBo = docFieldMap.get(fieldParameter.getKey());
                List<String> referencedParameterBos = fieldParameter.getValue();
                if (null != ucdDocFieldBo) {
                    if (null != ucdDocFieldBo.getReferencedParameterBos()) {
                        // Back-references saved by earlier builds are merged in, so uses found in
                        // classes not recompiled this round are kept.
                        referencedParameterBos.addAll(ucdDocFieldBo.getReferencedParameterBos());
                    }
                    ucdDocFieldBo.setReferencedParameterBos(referencedParameterBos.stream().distinct().collect(Collectors.toList()));
                } else {
                    // A referenced type not yet in the map gets a bare entry holding only
                    // back-references; its fieldFullName stays null, which later tells
                    // generateFieldDoc or dealQuotedParameter that its hierarchy is still
                    // unresolved.
                    ucdDocFieldBo = new UcdDocFieldBo();
                    ucdDocFieldBo.setReferencedParameterBos(referencedParameterBos.stream().distinct().collect(Collectors.toList()));
                }
                docFieldMap.put(fieldParameter.getKey(), ucdDocFieldBo);
            }
            docBo.setDocFieldMap(docFieldMap);
        }
        if (isRunDocInterface) {
            Map<String, UcdDocFieldBo> docFieldMap = docBo.getDocFieldMap();
            if (null == docFieldMap) {
                docFieldMap = new HashMap<>(docInterfaceElements.size() * 10);
            }
            // Interface entries are keyed by the service type's qualified name, and each holds one
            // UcdDocInterfaceBo per documented method.
            Map<String, List<UcdDocInterfaceBo>> docInterfaceMap = docBo.getDocInterfaceMap();
            if (null == docInterfaceMap) {
                docInterfaceMap = new HashMap<>(docInterfaceElements.size());
            }
            // The returned map links each project type used by a method's parameters, return type,
            // generics or their superclasses to the qualified names of the services that use it;
            // its values are sets, so no distinct step is needed.
            Map<String, Set<String>> interfaceParameterMap = generateInterfaceDoc(docInterfaceElements, docInterfaceMap, docFieldMap);
            docBo.setDocInterfaceMap(docInterfaceMap);
            for (Map.Entry<String, Set<String>> interfaceParameter : interfaceParameterMap.entrySet()) {
                String fieldFullName = interfaceParameter.getKey();
                // docFieldMap holds the classes documented by generateInterfaceDoc and is set on docBo
                // below, so it is looked up even when docBo had no field map.
                UcdDocFieldBo ucdDocFieldBo = docFieldMap.get(fieldFullName);
                if (null != ucdDocFieldBo) {
                    if (null != ucdDocFieldBo.getReferencedInterfaces()) {
                        // Service references from earlier builds are added into this round's set,
                        // and that set then becomes the stored value.
                        interfaceParameter.getValue().addAll(ucdDocFieldBo.getReferencedInterfaces());
                    }
                    ucdDocFieldBo.setReferencedInterfaces(interfaceParameter.getValue());
                } else {
                    ucdDocFieldBo = new UcdDocFieldBo();
                    ucdDocFieldBo.setReferencedInterfaces(interfaceParameter.getValue());
                }
                docFieldMap.put(interfaceParameter.getKey(), ucdDocFieldBo);
            }
            docBo.setDocFieldMap(docFieldMap);
        }

        try {
            // Errors while writing are swallowed, so a failed write leaves no docJson.json, but
            // compilation carries on.
            docJsonFile.createNewFile();
            Writer write = new OutputStreamWriter(new FileOutputStream(docJsonFile), StandardCharsets.UTF_8);
            // DisableCircularReferenceDetect makes fastjson write a shared object in full each
            // time instead of as a $ref pointer; UcdDocFieldExtendsBo objects are shared between
            // classes, so this keeps each class's chain inline.
            write.write(JSON.toJSONString(docBo, SerializerFeature.DisableCircularReferenceDetect));
            write.flush();
            write.close();
        } catch (Exception e) {
        }
        // Claiming the annotations means later processors are not offered them in this round.
        return true;
    }

    /**
     * 生成接口文档对象
     *
     * @param docInterfaceElements
     * @param docInterfaceMap
     * @param docFieldMap          已有字段文档
     */
    private Map<String, Set<String>> generateInterfaceDoc(Set<? extends Element> docInterfaceElements, Map<String, List<UcdDocInterfaceBo>> docInterfaceMap, Map<String, UcdDocFieldBo> docFieldMap) {
        // The map returned here is filled by dealInterfaceParameterGenericName. Meanwhile each
        // documented method is added to docInterfaceMap, and each referenced project type's
        // hierarchy is documented into docFieldMap.
        Map<String, Set<String>> interfaceParameterMap = new HashMap<>(docInterfaceElements.size() * 3);
        // Resolved on the first documented method and reused for the rest of the round.
        String moduleDirectory = null;
        // A service compiled again is documented anew, so its methods from an earlier build are not repeated
        docInterfaceElements.forEach(element -> docInterfaceMap.remove(element.getEnclosingElement().toString()));
        for (Element element : docInterfaceElements) {
            ExecutableElement docInterfaceElement = (ExecutableElement) element;
            DocInterface docInterfaceAnnotation = docInterfaceElement.getAnnotation(DocInterface.class);
            // Methods with generated false or an empty value are left out entirely, even though
            // their service's older entries were already removed above.
            if (!docInterfaceAnnotation.generated() || StringUtils.isEmpty(docInterfaceAnnotation.value())) {
                continue;
            }
            UcdDocInterfaceBo docInterfaceBo = new UcdDocInterfaceBo();
            // Text bound for HTML output is escaped with HTML4 entities, so a value like a<b is
            // stored as a&lt;b.
            docInterfaceBo.setValue(StringEscapeUtils.escapeHtml4(docInterfaceAnnotation.value()));
            docInterfaceBo.setOldValue(StringEscapeUtils.escapeHtml4(docInterfaceAnnotation.oldValue()));
            // logic stays null rather than an empty list when the annotation gives none, so
            // fastjson's default output omits it.
            if (docInterfaceAnnotation.logic().length > 0) {
                docInterfaceBo.setLogic(Arrays.asList(docInterfaceAnnotation.logic()));
            }
            docInterfaceBo.setPath(StringEscapeUtils.escapeHtml4(docInterfaceAnnotation.path()));
            docInterfaceBo.setGenerated(docInterfaceAnnotation.generated());
            if (docInterfaceAnnotation.keyDataChanges().length > 0) {
                List<UcdDocInterfaceKeyDataChangeBo> keyDataChanges = new ArrayList<>(docInterfaceAnnotation.keyDataChanges().length);
                for (String keyDataChange : docInterfaceAnnotation.keyDataChanges()) {
                    // Blank entries are dropped; an entry without a colon becomes a table name
                    // with no change description.
                    if (StringUtils.isEmpty(keyDataChange)) {
                        continue;
                    }
                    UcdDocInterfaceKeyDataChangeBo keyDataChangeBo = new UcdDocInterfaceKeyDataChangeBo();
                    if (keyDataChange.contains(":")) {
                        // Only the first two colon-separated parts are kept: "t_order:insert:x"
                        // gives table "t_order" and description "insert", "t_order:" an empty one.
                        String[] keyDataChangeSplit = keyDataChange.split(":", -1);
                        keyDataChangeBo.setTableName(StringEscapeUtils.escapeHtml4(keyDataChangeSplit[0]));
                        keyDataChangeBo.setChangeDesc(StringEscapeUtils.escapeHtml4(keyDataChangeSplit[1]));
                    } else {
                        keyDataChangeBo.setTableName(StringEscapeUtils.escapeHtml4(keyDataChange));
                    }
                    keyDataChanges.add(keyDataChangeBo);
                }
                docInterfaceBo.setKeyDataChanges(keyDataChanges);
            }
            // Request and response samples come from separate optional annotations and, unlike the
            // other texts, are stored unescaped.
            DocReqJson docReqJson = docInterfaceElement.getAnnotation(DocReqJson.class);
            if (null != docReqJson) {
                docInterfaceBo.setReqJson(docReqJson.value());
                docInterfaceBo.setAccountName(docReqJson.accountName());
            }
            DocRspJson docRspJson = docInterfaceElement.getAnnotation(DocRspJson.class);
            if (null != docRspJson) {
                docInterfaceBo.setRspJson(docRspJson.value());
            }
            // Method and service names are stored as simple names; the service's qualified name
            // serves only as the map key.
            docInterfaceBo.setInterfaceMethodName(docInterfaceElement.getSimpleName().toString());
            Element interfaceServiceElement = docInterfaceElement.getEnclosingElement();
            docInterfaceBo.setInterfaceServiceName(interfaceServiceElement.getSimpleName().toString());
            if (null == moduleDirectory) {
                // The resource root is cut at its first /target, so
                // .../ucd-code/order/target/classes/ gives .../ucd-code/order.
                moduleDirectory = getClass().getResource("/").getPath().split("/target")[0];
            }
            docInterfaceBo.setModuleDirectory(moduleDirectory);
            // toString of a type element gives its qualified name, the same key removed at the
            // start of this method.
            String interfaceServiceName = interfaceServiceElement.toString();
            dealInterfaceParameterName(interfaceParameterMap, interfaceServiceName, docInterfaceElement, docInterfaceBo, docFieldMap);
            List<UcdDocInterfaceBo> ucdDocInterfaceBos = docInterfaceMap.get(interfaceServiceName);
            if (null == ucdDocInterfaceBos) {
                ucdDocInterfaceBos = new ArrayList<>();
            }
            // The service's entries from an earlier build were removed above, so each method is listed once.
            ucdDocInterfaceBos.add(docInterfaceBo);
            docInterfaceMap.put(interfaceServiceName, ucdDocInterfaceBos);
        }
        return interfaceParameterMap;
    }

    /**
     * 处理接口的参数和返回值
     *
     * @param interfaceParameterMap
     * @param interfaceServiceName
     * @param docInterfaceElement
     * @param docInterfaceBo
     * @param docFieldMap
     */
    private void dealInterfaceParameterName(Map<String, Set<String>> interfaceParameterMap, String interfaceServiceName,
                                            ExecutableElement docInterfaceElement, UcdDocInterfaceBo docInterfaceBo, Map<String, UcdDocFieldBo> docFieldMap) {
        // Each parameter records its name and its full escaped type; only declared types are
        // walked for superclasses and generics.
        if (null != docInterfaceElement.getParameters() && docInterfaceElement.getParameters().size() > 0) {
            List<UcdDocInterfaceParameterBo> interfaceReqBos = new ArrayList<>(docInterfaceElement.getParameters().size());
            for (VariableElement variableElement : docInterfaceElement.getParameters()) {
                UcdDocInterfaceParameterBo interfaceReqBo = new UcdDocInterfaceParameterBo();
                interfaceReqBo.setInterfaceReqVariableName(variableElement.toString());
                // escapeHtml4 turns the angle brackets of a generic type into entities, e.g.
                // java.util.List<com.x.Foo> becomes java.util.List&lt;com.x.Foo&gt;.
                interfaceReqBo.setFieldFullName(StringEscapeUtils.escapeHtml4(variableElement.asType().toString()));
                if (TypeKind.DECLARED.equals(variableElement.asType().getKind())) {
                    dealInterfaceExtendsParameter(interfaceParameterMap, (DeclaredType) variableElement.asType(), interfaceReqBo, interfaceServiceName, docFieldMap);
                }
                interfaceReqBos.add(interfaceReqBo);
            }
            docInterfaceBo.setInterfaceReqBos(interfaceReqBos);
        }
        // A void method still yields a response entry whose type name is void.
        if (null != docInterfaceElement.getReturnType()) {
            UcdDocInterfaceParameterBo interfaceRspBo = new UcdDocInterfaceParameterBo();
            interfaceRspBo.setFieldFullName(StringEscapeUtils.escapeHtml4(docInterfaceElement.getReturnType().toString()));
            // Only a declared type has a hierarchy to walk; primitives, void, arrays and type
            // variables are not DeclaredTypes.
            if (TypeKind.DECLARED.equals(docInterfaceElement.getReturnType().getKind())) {
                dealInterfaceExtendsParameter(interfaceParameterMap, (DeclaredType) docInterfaceElement.getReturnType(), interfaceRspBo, interfaceServiceName, docFieldMap);
            }
            docInterfaceBo.setInterfaceRspBo(interfaceRspBo);
        }
    }

    /**
     * 处理接口请求参数以及返回值的继承
     *
     * @param interfaceParameterMap
     * @param declaredType
     * @param docInterfaceParameterBo
     * @param interfaceServiceName
     * @param docFieldMap
     */
    private void dealInterfaceExtendsParameter(Map<String, Set<String>> interfaceParameterMap, DeclaredType declaredType,
                                               UcdDocInterfaceParameterBo docInterfaceParameterBo, String interfaceServiceName, Map<String, UcdDocFieldBo> docFieldMap) {
        // Walks the type and then each superclass up to Object. n is 1 only for the type itself,
        // so only that level fills the UcdDocFieldExtendsBo; higher levels run for their side
        // effects of linking referenced types to the service.
        List<String> quotedParameterBos = new ArrayList<>();
        UcdDocFieldExtendsBo docFieldExtendsBo = null;
        TypeElement typeElement = (TypeElement) declaredType.asElement();
        int n = 1;
        while (null != declaredType && !Object.class.getTypeName().equals(declaredType.toString())) {
            // With isJava true the helper returns null for a type in a java package or the default
            // package, and otherwise the simple name after linking the type to the service;
            // quotedParameterBos is filled only from generic arguments, not here.
            if (null != dealInterfaceParameterGenericName(typeElement, interfaceParameterMap, quotedParameterBos, interfaceServiceName, docFieldMap, true)) {
                if (1 == n) {
                    docFieldExtendsBo = new UcdDocFieldExtendsBo();
                }
                // For a project type such as Page<Foo>, each declared argument is paired with the
                // type parameter it fills, read by the same index from the generic declaration,
                // whose arguments are the type variables: Foo pairs with T.
                if (null != declaredType.getTypeArguments() && declaredType.getTypeArguments().size() > 0) {
                    List<UcdDocFieldExtendsGenericBo> extendsGenericBos = null;
                    if (null != declaredType.getTypeArguments() && declaredType.getTypeArguments().size() > 0) {
                        extendsGenericBos = new ArrayList<>(declaredType.getTypeArguments().size());
                        for (int i = 0; i < declaredType.getTypeArguments().size(); i++) {
                            UcdDocFieldExtendsGenericBo extendsGenericBo = new UcdDocFieldExtendsGenericBo();
                            TypeMirror typeMirror = declaredType.getTypeArguments().get(i);
                            if (typeMirror instanceof DeclaredType) {
                                DeclaredType extendsDeclaredType = (DeclaredType) typeMirror;
                                extendsGenericBo.setExtendsGenericName(dealInterfaceParameterGeneric(extendsDeclaredType, interfaceParameterMap, interfaceServiceName, quotedParameterBos, docFieldMap));
                                Element elementVariable = declaredType.asElement();
                                DeclaredType declaredTypeVariable = (DeclaredType) elementVariable.asType();
                                extendsGenericBo.setExtendsGenericVariableName(declaredTypeVariable.getTypeArguments().get(i).toString());
                                extendsGenericBos.add(extendsGenericBo);
                            }
                        }
                    }
                    // If level 1 was a java type, docFieldExtendsBo is still null, but this branch
                    // only touches it when n is 1, and at that level it was just created.
                    if (1 == n) {
                        docFieldExtendsBo.setExtendsGenericBos(extendsGenericBos);
                    }
                }
                if (1 == n) {
                    docFieldExtendsBo.setExtendsName(typeElement.toString());
                }
            } else if (null != declaredType.getTypeArguments() && declaredType.getTypeArguments().size() > 0) {
                if (null != declaredType.getTypeArguments() && declaredType.getTypeArguments().size() > 0) {
                    for (TypeMirror typeArgument : declaredType.getTypeArguments()) {
                        // Only declared type arguments are walked; a wildcard, array or type variable
                        // has no element to document.
                        if (TypeKind.DECLARED.equals(typeArgument.getKind())) {
                            dealInterfaceParameterGeneric((DeclaredType) typeArgument, interfaceParameterMap, interfaceServiceName, quotedParameterBos, docFieldMap);
                        }
                    }
                }
            }
            // getSuperclass gives a NONE type for an interface, which ends the walk; for a class
            // the loop test stops at Object.
            TypeMirror superclass = typeElement.getSuperclass();
            if (!superclass.getKind().equals(TypeKind.NONE)) {
                declaredType = (DeclaredType) typeElement.getSuperclass();
                typeElement = (TypeElement) declaredType.asElement();
            } else {
                declaredType = null;
            }
            n++;
        }
        // The extends entry stays null when the type itself lies in a java or default package.
        docInterfaceParameterBo.setExtendsBo(docFieldExtendsBo);
        docInterfaceParameterBo.setQuotedParameterBos(quotedParameterBos);
    }

    /**
     * 处理接口的泛型，使用的泛型都会被关联起来
     *
     * @param declaredType
     * @param interfaceParameterMap
     * @param interfaceServiceName
     * @param quotedParameterBos
     * @param docFieldMap
     */
    private String dealInterfaceParameterGeneric(DeclaredType declaredType, Map<String, Set<String>> interfaceParameterMap,
                                                 String interfaceServiceName, List<String> quotedParameterBos, Map<String, UcdDocFieldBo> docFieldMap) {
        // Renders the declared type with every nested declared type shortened to its simple name,
        // registering each project type met along the way.
        Element declaredTypeElement = declaredType.asElement();
        Map<String, String> fieldTypeNameMap = new HashMap<>();
        // With isJava false the helper always returns the last name segment, and for a project
        // type it also adds the name to quotedParameterBos and links it to the service.
        fieldTypeNameMap.put(declaredTypeElement.toString(), dealInterfaceParameterGenericName(declaredTypeElement, interfaceParameterMap, quotedParameterBos, interfaceServiceName, docFieldMap, false));
        List<DeclaredType> declaredTypes = new ArrayList<>(declaredType.getTypeArguments().size());
        for (TypeMirror typeArgument : declaredType.getTypeArguments()) {
            // Type variables, wildcards and arrays have no element to document and are not
            // DeclaredTypes, so they are skipped before the cast.
            if (!typeArgument.getKind().equals(TypeKind.DECLARED)) {
                continue;
            }
            DeclaredType declaredGenericType = (DeclaredType) typeArgument;
            declaredTypes.add(declaredGenericType);
        }
        // The list works as a queue: an element taken with next or previous is removed, then its
        // own declared arguments are inserted at the cursor, and the loop ends once the list is
        // empty; for Map<String, List<Foo>> it visits String, List and then Foo.
        ListIterator<DeclaredType> declaredTypeListIterator = declaredTypes.listIterator();
        while (declaredTypeListIterator.hasNext() || declaredTypeListIterator.hasPrevious()) {
            DeclaredType nextFieldTypeMirror;
            if (declaredTypeListIterator.hasNext()) {
                nextFieldTypeMirror = declaredTypeListIterator.next();
            } else {
                nextFieldTypeMirror = declaredTypeListIterator.previous();
            }
            declaredTypeElement = nextFieldTypeMirror.asElement();
            // A type seen twice within this one type is registered only once.
            if (!fieldTypeNameMap.containsKey(declaredTypeElement.toString())) {
                fieldTypeNameMap.put(declaredTypeElement.toString(), dealInterfaceParameterGenericName(declaredTypeElement, interfaceParameterMap, quotedParameterBos, interfaceServiceName, docFieldMap, false));
            }
            // remove must come before add, because ListIterator forbids remove after add until the
            // next next or previous; the added elements sit before the cursor, so they are reached
            // through previous.
            declaredTypeListIterator.remove();
            List<? extends TypeMirror> typeArguments = nextFieldTypeMirror.getTypeArguments();
            for (TypeMirror typeArgument : typeArguments) {
                if (!typeArgument.getKind().equals(TypeKind.DECLARED)) {
                    continue;
                }
                DeclaredType declaredGenericType = (DeclaredType) typeArgument;
                declaredTypeListIterator.add(declaredGenericType);
            }
        }
        // Each qualified name is replaced by its short form in the printed type:
        // java.util.Map<java.lang.String,com.x.Foo> becomes Map<String,Foo> before escaping.
        String fieldTypeName = declaredType.toString();
        for (Map.Entry<String, String> fieldType : fieldTypeNameMap.entrySet()) {
            fieldTypeName = fieldTypeName.replace(fieldType.getKey(), fieldType.getValue());
        }
        return StringEscapeUtils.escapeHtml4(fieldTypeName);
    }

    /**
     * A project type is one whose qualified name has more than one segment and whose first segment
     * is not exactly java. Such a type is linked to the service, and its class hierarchy is
     * documented in docFieldMap.
     */
    private String dealInterfaceParameterGenericName(Element element, Map<String, Set<String>> interfaceParameterMap,
                                                     List<String> quotedParameterBos, String interfaceServiceName, Map<String, UcdDocFieldBo> docFieldMap, Boolean isJava) {
        String elementToString = element.toString();
        String[] fieldTypes = elementToString.split("\\.");
        if (fieldTypes.length > 1 && !"java".equals(fieldTypes[0])) {
            if (!isJava) {
                quotedParameterBos.add(elementToString);
            }
            Set<String> interfaceParameterSet = interfaceParameterMap.get(elementToString);
            if (null == interfaceParameterSet) {
                interfaceParameterSet = new HashSet<>(16);
            }
            interfaceParameterSet.add(interfaceServiceName);
            interfaceParameterMap.put(elementToString, interfaceParameterSet);
            // A fresh map is passed as the field reference map, so references found while
            // documenting this type from an interface do not reach any referencedParameterBos.
            dealQuotedParameter(docFieldMap, element, new HashMap<>());
        } else if (isJava) {
            return null;
        }
        // For com.x.Foo the result is Foo; for a default-package type it is the whole name.
        return fieldTypes[fieldTypes.length - 1];
    }

    /**
     * 生成字段文档对象
     *
     * @param docFieldElements
     */
    private Map<String, List<String>> generateFieldDoc(Set<? extends Element> docFieldElements, Map<String, UcdDocFieldBo> docFieldMap) {
        // Maps each referenced project type to the class names that reference it, one entry per
        // use, so duplicates are expected.
        Map<String, List<String>> fieldParameterMap = new HashMap<>(docFieldElements.size() * 15);
        for (Element element : docFieldElements) {
            VariableElement docFieldElement = (VariableElement) element;
            // The enclosing element of an annotated field is its class, and the class's qualified
            // name keys its entry.
            TypeElement enclosingElement = (TypeElement) docFieldElement.getEnclosingElement();
            String fieldFullName = enclosingElement.toString();
            List<String> quotedParameterBos = new ArrayList<>();
            // The item is built before the hierarchy walk, and both add to the same
            // quotedParameterBos list.
            UcdDocFieldItemBo docFieldItemBo = generateFieldItemDoc(docFieldElement, fieldFullName, quotedParameterBos, fieldParameterMap, docFieldMap);
            UcdDocFieldBo ucdDocFieldBo = docFieldMap.get(fieldFullName);
            if (null != ucdDocFieldBo) {
                // A non-null fieldFullName marks an entry whose hierarchy is already resolved,
                // whether earlier in this round, by dealQuotedParameter, or in the file loaded at
                // start, so a class with several annotated fields is walked once.
                if (null == ucdDocFieldBo.getFieldFullName()) {
                    dealFieldExtendsParameter(ucdDocFieldBo, fieldFullName, fieldParameterMap, enclosingElement, quotedParameterBos, docFieldMap);
                }
            } else {
                ucdDocFieldBo = new UcdDocFieldBo();
                dealFieldExtendsParameter(ucdDocFieldBo, fieldFullName, fieldParameterMap, enclosingElement, quotedParameterBos, docFieldMap);
            }
            if (null != docFieldItemBo) {
                // An existing item list is appended to; a field compiled again replaces its item
                // from an earlier build.
                if (null != ucdDocFieldBo.getDocFieldItemBos() && ucdDocFieldBo.getDocFieldItemBos().size() > 0) {
                    ucdDocFieldBo.getDocFieldItemBos().removeIf(item -> docFieldItemBo.getFieldName().equals(item.getFieldName()));
                    ucdDocFieldBo.getDocFieldItemBos().add(docFieldItemBo);
                } else {
                    ucdDocFieldBo.setDocFieldItemBos(new ArrayList<>());
                    ucdDocFieldBo.getDocFieldItemBos().add(docFieldItemBo);
                }
            }
            // Quoted types from earlier builds are merged in without duplicates; when this field
            // adds none, the stored list is left as it is.
            if (quotedParameterBos.size() > 0) {
                if (null != ucdDocFieldBo.getQuotedParameterBos() && ucdDocFieldBo.getQuotedParameterBos().size() > 0) {
                    quotedParameterBos.addAll(ucdDocFieldBo.getQuotedParameterBos());
                }
                ucdDocFieldBo.setQuotedParameterBos(quotedParameterBos.stream().distinct().collect(Collectors.toList()));
            }
            docFieldMap.put(fieldFullName, ucdDocFieldBo);
        }
        return fieldParameterMap;
    }

    /**
     * 处理字段文档对象继承的字段处理
     *
     * @param ucdDocFieldBo
     * @param fieldFullName
     * @param fieldParameterMap
     * @param enclosingElement
     * @param quotedParameterBos
     * @param docFieldMap
     */
    private void dealFieldExtendsParameter(UcdDocFieldBo ucdDocFieldBo, String fieldFullName, Map<String, List<String>> fieldParameterMap,
                                           TypeElement enclosingElement, List<String> quotedParameterBos, Map<String, UcdDocFieldBo> docFieldMap) {
        // The class's own type parameters are written as e.g. <T,E>, escaped to &lt;T,E&gt;; a
        // non-generic class leaves fieldCustomGenericName unset.
        DeclaredType superclassType = (DeclaredType) enclosingElement.asType();
        if (null != superclassType && superclassType.getTypeArguments().size() > 0) {
            StringBuilder fieldCustomGenericName = new StringBuilder("<");
            boolean isAppend = false;
            for (TypeMirror typeArgument : superclassType.getTypeArguments()) {
                if (isAppend) {
                    fieldCustomGenericName.append(",").append(typeArgument.toString());
                    continue;
                }
                fieldCustomGenericName.append(typeArgument.toString());
                isAppend = true;
            }
            fieldCustomGenericName.append(">");
            ucdDocFieldBo.setFieldCustomGenericName(StringEscapeUtils.escapeHtml4(fieldCustomGenericName.toString()));
        }
        // extendsBos stays null when the direct superclass is Object.
        List<UcdDocFieldExtendsBo> extendsBos = null;
        superclassType = (DeclaredType) enclosingElement.getSuperclass();
        enclosingElement = (TypeElement) superclassType.asElement();
        // Each step records one ancestor: for A extends B<Foo> and B<T> extends C, the chain
        // becomes B, with T filled by Foo, followed by C.
        while (!"java.lang.Object".equals(superclassType.toString())) {
            if (null == extendsBos) {
                extendsBos = new ArrayList<>();
            }
            String extendsName = enclosingElement.toString();
            // An ancestor with the same qualified name as the class being documented is stepped
            // over without an entry.
            if (fieldFullName.equals(extendsName)) {
                superclassType = (DeclaredType) enclosingElement.getSuperclass();
                enclosingElement = (TypeElement) superclassType.asElement();
                continue;
            }
            // An ancestor that is already resolved gets one entry, followed by its own stored
            // chain, and the walk stops, so a shared base chain is computed once: if B already
            // holds [C], A still ends with [B, C].
            if (docFieldMap.containsKey(extendsName)) {
                UcdDocFieldBo extendsDocFieldBo = docFieldMap.get(extendsName);
                if (null != extendsDocFieldBo.getFieldFullName()) {
                    UcdDocFieldExtendsBo docFieldExtendsBo = new UcdDocFieldExtendsBo();
                    docFieldExtendsBo.setExtendsName(extendsName);
                    if (null != superclassType.getTypeArguments() && superclassType.getTypeArguments().size() > 0) {
                        List<UcdDocFieldExtendsGenericBo> extendsGenericBos = null;
                        if (null != superclassType.getTypeArguments() && superclassType.getTypeArguments().size() > 0) {
                            extendsGenericBos = new ArrayList<>(superclassType.getTypeArguments().size());
                            for (int i = 0; i < superclassType.getTypeArguments().size(); i++) {
                                UcdDocFieldExtendsGenericBo extendsGenericBo = new UcdDocFieldExtendsGenericBo();
                                // Like the unresolved branch below, this skips non-declared
                                // arguments such as a type variable.
                                if (!(superclassType.getTypeArguments().get(i) instanceof DeclaredType)) {
                                    continue;
                                }
                                DeclaredType declaredType = (DeclaredType) superclassType.getTypeArguments().get(i);
                                // Passing false documents each project type used as a generic
                                // argument through dealQuotedParameter; the unresolved branch
                                // below passes null and only records the reference.
                                extendsGenericBo.setExtendsGenericName(dealFieldItemGeneric(declaredType, fieldParameterMap, fieldFullName, quotedParameterBos, docFieldMap, false));
                                Element elementVariable = superclassType.asElement();
                                DeclaredType declaredTypeVariable = (DeclaredType) elementVariable.asType();
                                extendsGenericBo.setExtendsGenericVariableName(declaredTypeVariable.getTypeArguments().get(i).toString());
                                extendsGenericBos.add(extendsGenericBo);
                            }
                        }
                        docFieldExtendsBo.setExtendsGenericBos(extendsGenericBos);
                    }
                    extendsBos.add(docFieldExtendsBo);
                    if (null != extendsDocFieldBo.getExtendsBos() && extendsDocFieldBo.getExtendsBos().size() > 0) {
                        // The ancestor's UcdDocFieldExtendsBo objects are added as they are, so
                        // both entries share them.
                        extendsBos.addAll(extendsDocFieldBo.getExtendsBos());
                    }
                    break;
                }
            }
            UcdDocFieldExtendsBo docFieldExtendsBo = new UcdDocFieldExtendsBo();
            // The ancestor is recorded as referenced by this class; with isAddQuoted false it is
            // not added to the quoted list, and with isQuotedParameter null its own hierarchy is
            // not resolved here.
            dealFieldItemType(enclosingElement, fieldParameterMap, fieldFullName, quotedParameterBos, docFieldMap, null, false);
            docFieldExtendsBo.setExtendsName(extendsName);
            if (null != superclassType.getTypeArguments() && superclassType.getTypeArguments().size() > 0) {
                List<UcdDocFieldExtendsGenericBo> extendsGenericBos = null;
                if (null != superclassType.getTypeArguments() && superclassType.getTypeArguments().size() > 0) {
                    extendsGenericBos = new ArrayList<>(superclassType.getTypeArguments().size());
                    for (int i = 0; i < superclassType.getTypeArguments().size(); i++) {
                        UcdDocFieldExtendsGenericBo extendsGenericBo = new UcdDocFieldExtendsGenericBo();
                        TypeMirror typeMirror = superclassType.getTypeArguments().get(i);
                        if (typeMirror instanceof DeclaredType) {
                            DeclaredType declaredType = (DeclaredType) typeMirror;
                            extendsGenericBo.setExtendsGenericName(dealFieldItemGeneric(declaredType, fieldParameterMap, fieldFullName, quotedParameterBos, docFieldMap, null));
                            Element elementVariable = superclassType.asElement();
                            DeclaredType declaredTypeVariable = (DeclaredType) elementVariable.asType();
                            extendsGenericBo.setExtendsGenericVariableName(declaredTypeVariable.getTypeArguments().get(i).toString());
                            extendsGenericBos.add(extendsGenericBo);
                        }
                    }
                }
                docFieldExtendsBo.setExtendsGenericBos(extendsGenericBos);
            }
            extendsBos.add(docFieldExtendsBo);
            // Moves up one level; the loop ends once the printed superclass is java.lang.Object.
            superclassType = (DeclaredType) enclosingElement.getSuperclass();
            enclosingElement = (TypeElement) superclassType.asElement();
        }
        // Setting fieldFullName last marks the entry as resolved for the checks in
        // generateFieldDoc, dealQuotedParameter and the early break above.
        ucdDocFieldBo.setFieldFullName(fieldFullName);
        ucdDocFieldBo.setExtendsBos(extendsBos);
    }

    /**
     * 处理字段文档类型对象
     *
     * @param docFieldElement
     * @param fieldFullName
     * @param quotedParameterBos
     * @param fieldParameterMap
     * @param docFieldMap
     * @return
     */
    private UcdDocFieldItemBo generateFieldItemDoc(VariableElement docFieldElement, String fieldFullName, List<String> quotedParameterBos, Map<String, List<String>> fieldParameterMap, Map<String, UcdDocFieldBo> docFieldMap) {
        // DocField is present on every element passed in, since they all come from the round's
        // DocField set.
        DocField docFieldAnnotation = docFieldElement.getAnnotation(DocField.class);
        String fieldName = docFieldElement.getSimpleName().toString();
        // serialVersionUID never becomes an item, even when annotated; null tells the caller to
        // add nothing.
        if ("serialVersionUID".equals(fieldName)) {
            return null;
        }
        UcdDocFieldItemBo docFieldItemBo = new UcdDocFieldItemBo();
        docFieldItemBo.setDesc(StringEscapeUtils.escapeHtml4(docFieldAnnotation.value()));
        docFieldItemBo.setRequired(docFieldAnnotation.required());
        docFieldItemBo.setDefaultValue(StringEscapeUtils.escapeHtml4(docFieldAnnotation.defaultValue()));
        docFieldItemBo.setFieldName(fieldName);
        TypeMirror typeMirror = docFieldElement.asType();
        // A generic declared type like List<com.x.Foo> becomes List&lt;Foo&gt; and a plain
        // declared type its simple name. Primitives and arrays are not DeclaredTypes, so int or
        // com.x.Foo[] keep their printed form and record no reference.
        if (TypeKind.DECLARED.equals(typeMirror.getKind())) {
            DeclaredType declaredType = (DeclaredType) typeMirror;
            if (declaredType.getTypeArguments().size() > 0) {
                docFieldItemBo.setFieldTypeName(dealFieldItemGeneric(declaredType, fieldParameterMap, fieldFullName, quotedParameterBos, docFieldMap, null));
            } else {
                docFieldItemBo.setFieldTypeName(dealFieldItemType(declaredType.asElement(), fieldParameterMap, fieldFullName, quotedParameterBos, docFieldMap, null, null));
            }
        } else {
            docFieldItemBo.setFieldTypeName(typeMirror.toString());
        }
        return docFieldItemBo;
    }

    /**
     * 处理泛型中每一个类型
     *
     * @param fieldTypeElement
     * @param fieldParameterMap
     * @param fieldFullName
     * @param quotedParameterBos
     * @param docFieldMap
     * @return 返回Java最后类名
     */
    private String dealFieldItemType(Element fieldTypeElement, Map<String, List<String>> fieldParameterMap, String fieldFullName,
                                     List<String> quotedParameterBos, Map<String, UcdDocFieldBo> docFieldMap, Boolean isQuotedParameter, Boolean isAddQuoted) {
        // A type equal to the class being documented is neither quoted nor recorded, so a
        // self-referencing field such as Node next adds no back-reference to its own class.
        String fieldTypeName = fieldTypeElement.toString();
        if (!fieldFullName.equals(fieldTypeName)) {
            String[] fieldTypes = fieldTypeName.split("\\.");
            if (fieldTypes.length > 1 && !"java".equals(fieldTypes[0])) {
                // isAddQuoted null or true adds the name to the quoted list; only false skips it.
                if (null == isAddQuoted || isAddQuoted) {
                    quotedParameterBos.add(fieldTypeName);
                }
                List<String> fieldParameters = fieldParameterMap.get(fieldTypeName);
                if (null != fieldParameters) {
                    // fieldFullName is appended once per use, so duplicates are expected; process
                    // removes them later.
                    fieldParameters.add(fieldFullName);
                } else {
                    fieldParameters = new ArrayList<>();
                    fieldParameters.add(fieldFullName);
                }
                fieldParameterMap.put(fieldTypeName, fieldParameters);
                // Only an explicit false documents the referenced type's hierarchy; null, which
                // field types pass, records the reference and nothing more.
                if (null != isQuotedParameter && !isQuotedParameter) {
                    dealQuotedParameter(docFieldMap, fieldTypeElement, fieldParameterMap);
                }
            }
        }
        // The simple name is returned for every type, project or not.
        return fieldTypeElement.getSimpleName().toString();
    }

    /**
     * 当属性被其他字段文档对象使用的时候，需要把被使用的属性也都做为文档处理
     *
     * @param docFieldMap
     * @param fieldTypeElement
     * @param fieldParameterMap
     */
    private void dealQuotedParameter(Map<String, UcdDocFieldBo> docFieldMap, Element fieldTypeElement, Map<String, List<String>> fieldParameterMap) {
        // The element must be a type element; callers pass the element of a DeclaredType.
        TypeElement enclosingElement = (TypeElement) fieldTypeElement;
        String fieldFullName = enclosingElement.toString();
        UcdDocFieldBo ucdDocFieldBo = docFieldMap.get(fieldFullName);
        // Only an unknown class, or one whose hierarchy is not yet resolved, is walked; a resolved
        // entry is left as stored.
        if (null == ucdDocFieldBo || null == ucdDocFieldBo.getFieldFullName()) {
            if (null == ucdDocFieldBo) {
                ucdDocFieldBo = new UcdDocFieldBo();
            }
            List<String> quotedParameterBos = new ArrayList<>();
            // Only the hierarchy and quoted types are filled here; the class's field items are
            // added when its own annotated fields are compiled.
            dealFieldExtendsParameter(ucdDocFieldBo, fieldFullName, fieldParameterMap, enclosingElement, quotedParameterBos, docFieldMap);
            if (quotedParameterBos.size() > 0) {
                if (null != ucdDocFieldBo.getQuotedParameterBos() && ucdDocFieldBo.getQuotedParameterBos().size() > 0) {
                    quotedParameterBos.addAll(ucdDocFieldBo.getQuotedParameterBos());
                }
                ucdDocFieldBo.setQuotedParameterBos(quotedParameterBos.stream().distinct().collect(Collectors.toList()));
            }
            docFieldMap.put(fieldFullName, ucdDocFieldBo);
        }
    }

    /**
     * 因为每一个泛型类型都必须是个类，那就可能会继续有泛型，做个迭代来处理
     *
     * @param declaredType
     * @param fieldParameterMap
     * @param fieldFullName
     * @return
     */
    private String dealFieldItemGeneric(DeclaredType declaredType, Map<String, List<String>> fieldParameterMap, String fieldFullName,
                                        List<String> quotedParameterBos, Map<String, UcdDocFieldBo> docFieldMap, Boolean isQuotedParameter) {
        // Uses the same queue walk as dealInterfaceParameterGeneric, but passes each type to
        // dealFieldItemType, so the outer type and every nested project type are quoted and
        // recorded as referenced by fieldFullName.
        Element declaredTypeElement = declaredType.asElement();
        Map<String, String> fieldTypeNameMap = new HashMap<>();
        // isQuotedParameter is passed through unchanged, so false from a resolved ancestor also
        // documents every nested project type.
        fieldTypeNameMap.put(declaredTypeElement.toString(), dealFieldItemType(declaredTypeElement, fieldParameterMap, fieldFullName, quotedParameterBos, docFieldMap, isQuotedParameter, null));
        List<DeclaredType> declaredTypes = new ArrayList<>(declaredType.getTypeArguments().size());
        for (TypeMirror typeArgument : declaredType.getTypeArguments()) {
            if (!typeArgument.getKind().equals(TypeKind.DECLARED)) {
                continue;
            }
            DeclaredType declaredGenericType = (DeclaredType) typeArgument;
            declaredTypes.add(declaredGenericType);
        }
        ListIterator<DeclaredType> declaredTypeListIterator = declaredTypes.listIterator();
        while (declaredTypeListIterator.hasNext() || declaredTypeListIterator.hasPrevious()) {
            DeclaredType nextFieldTypeMirror;
            if (declaredTypeListIterator.hasNext()) {
                nextFieldTypeMirror = declaredTypeListIterator.next();
            } else {
                nextFieldTypeMirror = declaredTypeListIterator.previous();
            }
            declaredTypeElement = nextFieldTypeMirror.asElement();
            if (!fieldTypeNameMap.containsKey(declaredTypeElement.toString())) {
                fieldTypeNameMap.put(declaredTypeElement.toString(), dealFieldItemType(declaredTypeElement, fieldParameterMap, fieldFullName, quotedParameterBos, docFieldMap, isQuotedParameter, null));
            }
            // As in the interface version, remove precedes add, and the added arguments are
            // reached later through previous.
            declaredTypeListIterator.remove();
            List<? extends TypeMirror> typeArguments = nextFieldTypeMirror.getTypeArguments();
            for (TypeMirror typeArgument : typeArguments) {
                if (!typeArgument.getKind().equals(TypeKind.DECLARED)) {
                    continue;
                }
                DeclaredType declaredGenericType = (DeclaredType) typeArgument;
                declaredTypeListIterator.add(declaredGenericType);
            }
        }
        // For a field of type java.util.List<com.x.Foo> the map holds java.util.List to List and
        // com.x.Foo to Foo, giving List<Foo>, escaped to List&lt;Foo&gt;.
        String fieldTypeName = declaredType.toString();
        for (Map.Entry<String, String> fieldType : fieldTypeNameMap.entrySet()) {
            fieldTypeName = fieldTypeName.replace(fieldType.getKey(), fieldType.getValue());
        }
        return StringEscapeUtils.escapeHtml4(fieldTypeName);
    }

}
