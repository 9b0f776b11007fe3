/*
 * Walks a parsed implementation class and records, in the shared ReadCodeCache, which methods call
 * which: methods of the class itself, or methods of its annotated service fields. The constructor
 * seeds the interface lookup table from the parsed interfaces. visit then derives the class name
 * from the file path, maps each annotated field to a type and builds one ImplMethodBo per method
 * with its child calls. It adds an ImplBo to ReadCodeCache.implServiceList whose entry points are
 * interface methods that no method of the class calls through this. findDependencyMethods expands
 * those entry points into a call tree, and checkRecursion stops it at cycles.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.visitor;

import cn.hutool.core.util.ObjectUtil;

import com.github.javaparser.ast.NodeList;
import com.github.javaparser.ast.body.ClassOrInterfaceDeclaration;
import com.github.javaparser.ast.body.FieldDeclaration;
import com.github.javaparser.ast.body.MethodDeclaration;
import com.github.javaparser.ast.body.VariableDeclarator;
import com.github.javaparser.ast.expr.AnnotationExpr;
import com.github.javaparser.ast.expr.Expression;
import com.github.javaparser.ast.expr.MethodCallExpr;
import com.github.javaparser.ast.type.ClassOrInterfaceType;
import com.github.javaparser.ast.visitor.VoidVisitorAdapter;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplFieldBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplMethodBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.InterfaceBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.MethodBo;
import com.zenronix.utils.sancodes.readClassCallRelation.utils.ReadClassCallBaseUtil;
import com.zenronix.utils.sancodes.readClassCallRelation.utils.ReadCodeCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class ImplVisitor extends VoidVisitorAdapter<Void> {


    private static final Map<String, InterfaceBo> fullClassNameMap = new HashMap<>();

    /**
     * Static, so every instance shares it; it is set only by a constructor call that finds it
     * empty.
     */
    private static List<InterfaceBo> intList = new ArrayList<>();

    /**
     * Absolute path of the visited source file; it is used both to derive the class name and as
     * the key into ReadCodeCache.implFieldMap.
     */
    private String abPath;

    public ImplVisitor(List<InterfaceBo> intList, String abPath){
        this.abPath = abPath;
        // Both the static list and the cache map are filled only while they are empty, so lists
        // passed to later instances are ignored.
        if (ObjectUtil.isEmpty(ImplVisitor.intList)) {
            ImplVisitor.intList = intList;
        }
        if (ObjectUtil.isEmpty(ReadCodeCache.apiFullClassNameMap)) {
            for (InterfaceBo interfaceBo : intList) {
                ReadCodeCache.apiFullClassNameMap.put(interfaceBo.getFullClassName(), interfaceBo);
            }
        }

    }

    @Override
    public void visit(ClassOrInterfaceDeclaration n, Void arg) {
        // Only classes are analysed here.
        if (n.isInterface()) return;
        String apiName = "";
        if (n.isClassOrInterfaceDeclaration()) {
            // apiName ends up as the simple name of the last implemented type; any implemented
            // type for which noReadImplInterface is true drops the whole class.
            for (ClassOrInterfaceType implementedType : n.getImplementedTypes()) {
                // 实现的接口名称
                apiName = implementedType.getNameAsString();
                if (ReadClassCallBaseUtil.noReadImplInterface(apiName)) {
                    // 实现的接口不需要进行解析
                    return;
                }
            }

        }


        // Assumes a path under src/main/java; 14 is the length of "src/main/java" plus the following
        // separator. For example .../src/main/java/a/b/FooImpl.java gives a.b.FooImpl. A path without either marker makes indexOf return -1 and the substring call
        // throw.
        String fullClassName = abPath.substring(abPath.indexOf("src" + File.separator + "main" + File.separator + "java") + 14, abPath.indexOf(".java")).replace(File.separator, ".");
        // Takes the text after the last dot, e.g. a.b.FooImpl gives FooImpl.
        String implClassName = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);

        // An entry for this path must already be in ReadCodeCache.implFieldMap, since getFieldMap
        // is called on the result directly; its map gives the recorded type per field name.
        ImplFieldBo implFieldBo = ReadCodeCache.implFieldMap.get(abPath);
        Map<String, String> implFeildMap = implFieldBo.getFieldMap();
        //便利当前类引入的服务字段
        // Map<字段名称, 字段类型变量名称>

        Map<String, String> serviceFieldMap = new HashMap<>();

            // Only fields carrying an annotation accepted by effectiveFieldAnnotation become
            // service fields, and only the first variable of a declaration such as "@X A a, b;" is
            // recorded.
            n.getFields().stream().forEach(field -> {
                NodeList<AnnotationExpr> annotations = field.getAnnotations();
                boolean havaEffectiveAnnotation = false;
                for (AnnotationExpr annotation : annotations) {
                    if (ReadClassCallBaseUtil.effectiveFieldAnnotation(annotation.getNameAsString())) {
                        havaEffectiveAnnotation = true;
                        break;
                    }
                }
                NodeList<VariableDeclarator> variables = field.getVariables();
                if (ObjectUtil.isNotEmpty(variables)) {
                    if (variables.size() < 1) return;

                    VariableDeclarator variableDeclarator = variables.get(0);
                    String fieldName = variableDeclarator.getNameAsString();
                    String fieldType = variableDeclarator.getTypeAsString();
                    if (havaEffectiveAnnotation) {
                        // The type recorded in implFieldMap wins; when none is recorded, the
                        // declared type is used and a warning is printed.
                        if (ObjectUtil.isNotEmpty(implFeildMap) && ObjectUtil.isNotEmpty(implFeildMap.get(fieldName))) {
                            serviceFieldMap.put(fieldName, implFeildMap.get(fieldName));
                        } else {
                            System.out.println("危险：服务" + abPath + "字段(" + fieldName + ")没找着：类型为为(" + fieldType + ")");
                            serviceFieldMap.put(fieldName, fieldType);

                        }
                    }


                }
            });

        // A class with no service fields yields no ImplBo at all.
        if (ObjectUtil.isEmpty(serviceFieldMap)) return;

        String apiFullClassName = null;
        // Falls back to the simple name of the last implemented type when no interface name was
        // recorded for this path.
        if (ObjectUtil.isNotEmpty(implFieldBo) && ObjectUtil.isNotEmpty(implFieldBo.getApiFullClassName())) {
            apiFullClassName = implFieldBo.getApiFullClassName();
        } else {
            apiFullClassName = apiName;
        }

        ImplBo iBo = new ImplBo();
        iBo.setAbsolutePath(abPath);
        iBo.setClassName(implClassName);
        iBo.setFullClassName(fullClassName);
        iBo.setApiFullClassName(apiFullClassName);
        if (ObjectUtil.isNotEmpty(apiFullClassName)) {
            if (ReadCodeCache.apiFullClassNameMap.get(apiFullClassName) != null) {
                InterfaceBo apiInterfaceBo = ReadCodeCache.apiFullClassNameMap.get(apiFullClassName);
                if (ObjectUtil.isNotEmpty(apiInterfaceBo)) {
                    iBo.setClassDesc(apiInterfaceBo.getInterfaceDesc());
                }
            }
        }

        // Registered before its entry methods are known; they are added to iBo further down, after
        // it is already in the list.
        ReadCodeCache.implServiceList.add(iBo);

        List<MethodDeclaration> serviceMethodList = n.getMethods();
        // Map<自己方法名称,方法自己调用自己的次数>
        Map<String, Integer> selfMethodCallTimeMap = new HashMap<>();
        // Every declared method name starts at zero, and a name still at zero after the scan was
        // never called through this within the class; overloads share one entry.
        serviceMethodList.stream().forEach(method -> {
            selfMethodCallTimeMap.put(method.getNameAsString(), 0);
        });

        // Map<自己方法名称, 方法对象bo>
        Map<String, ImplMethodBo> serviceMethodBoMap = new HashMap<>();

        // serviceMethodBoMap keeps one ImplMethodBo per name, so for overloaded methods the last
        // declaration replaces earlier ones.
        for (MethodDeclaration method : serviceMethodList) {
            String methodName = method.getNameAsString();
            ImplMethodBo iMeBo = new ImplMethodBo();
            iMeBo.setMethodName(methodName);
            iMeBo.setClassName("this");
            iMeBo.setMethodFunction(getMethodDesc(ReadCodeCache.apiFullClassNameMap.get(apiFullClassName), methodName));
            serviceMethodBoMap.put(methodName, iMeBo);
            // findAll collects every call in the method body, including nested ones such as
            // a.b(c.d()).
            List<MethodCallExpr> callMethod = method.findAll(MethodCallExpr.class);
            for (MethodCallExpr methodCallExpr : callMethod) {
                String callMethodName = methodCallExpr.getNameAsString();
                Optional<Expression> scopeOptional = methodCallExpr.getScope();
                // 调用方法的来源 this OR DyServiceImpl 等 OR 方法调用者

                String scope = "";
                if ("createOrder".equals(callMethodName)) {
                }
                // A self-call needs a name declared in this class and either no scope or a scope
                // of exactly this, so super.foo() or other.foo() goes to the field branch.
                if (selfMethodCallTimeMap.containsKey(callMethodName) && (!scopeOptional.isPresent() || "this".equals(scopeOptional.get().toString()))) {
                    // 如果是同一个类的方法调用
                    scope = "this";
                } else {
                    if (!scopeOptional.isPresent()) {
                        // 没有调用者且不是本类自己的方法，跳过，继续匹配其他的方法调用
                        continue;
                    }
                    scope = scopeOptional.get().toString();
                    // Removes the leading "this." so that this.fooService becomes fooService; a bare
                    // "this" (an inherited method) stays and is dropped below.
                    if (scope.startsWith("this.")) {
                        scope = scope.substring(5);
                    }
                    // The scope text must equal a field name, so a chained scope such as
                    // fooService.getX() or a local variable is dropped; e.g. with fooService
                    // mapped to a.b.FooService, the scope becomes a.b.FooService.
                    if (!serviceFieldMap.containsKey(scope)) {
                        // 排除不是本类自己的方法，也不是 serviceFieldMap 中的方法，跳过，继续匹配其他的方法调用
                        continue;
                    } else {
                        scope = serviceFieldMap.get(scope);
                    }

                }
                ImplMethodBo inMeBo = new ImplMethodBo();
                iMeBo.getCallMethods().add(inMeBo);
                inMeBo.setMethodName(callMethodName);
                // Field calls get a description from the callee interface, looked up by the
                // resolved type name; self-calls keep only the name and are linked to their own bo
                // later by findDependencyMethods.
                if ("this".equals(scope)) {

                    inMeBo.setClassName("this");
                } else {
                    inMeBo.setClassName(scope);
                    inMeBo.setFullClassName(scope);
                    String callMethodDesc = getMethodDesc(ReadCodeCache.apiFullClassNameMap.get(scope), callMethodName);
                    inMeBo.setMethodFunction(callMethodDesc);
                }

                // Counts only self-calls, because field scopes were replaced by type names; a
                // method calling itself through this also counts, so a directly recursive method
                // never becomes an entry point.
                if (scope.startsWith("this")) {
                    Integer curValue = selfMethodCallTimeMap.get(callMethodName);
                    if (curValue != null) {
                        selfMethodCallTimeMap.put(callMethodName, curValue + 1);
                    }
                }

            }
        }

        Set<String> methodSet = new HashSet<>();
        // Looks up the interface by the name stored in implFieldBo, not by the fallback
        // apiFullClassName; when nothing is found, methodSet stays empty and no entry points are
        // added.
        InterfaceBo apiInterfaceBo = ReadCodeCache.apiFullClassNameMap.get(implFieldBo.getApiFullClassName());
        if (ObjectUtil.isNotEmpty(apiInterfaceBo) && ObjectUtil.isNotEmpty(apiInterfaceBo.getMethods())) {
            methodSet = apiInterfaceBo.getMethods().stream().map(MethodBo::getMethodName).collect(Collectors.toSet());
        }

        // Example: interface methods save and check, with save calling this.check(). check's count
        // is 1 and save's is 0, so only save becomes an entry point, and check appears beneath it
        // in the tree.
        for (Map.Entry<String, Integer> entry : selfMethodCallTimeMap.entrySet()) {
            if (entry.getValue() == 0 && methodSet.contains(entry.getKey())) {
                String methodName = entry.getKey();
                // 获取函数的 函数对象 bo 因为 函数对象 bo 里面的 CallMethods 可能有依赖的别的函数
                ImplMethodBo implMethodBo = serviceMethodBoMap.get(methodName);
                iBo.getCallMethod().add(implMethodBo);
                if (ObjectUtil.isNotEmpty(implMethodBo.getCallMethods())) {
                    // Only the entry's direct calls are expanded here; findDependencyMethods goes
                    // deeper.
                    for (ImplMethodBo callMethod : implMethodBo.getCallMethods()) {
                        findDependencyMethods(callMethod, serviceMethodBoMap);
                    }
                }
            }

        }


    }

    /**
     * Linear search by name: the first match wins, so overloads share the first description, and a
     * null interface or no match gives an empty string.
     */
    private String getMethodDesc(InterfaceBo interfaceBo, String methodName) {
        if (ObjectUtil.isNotEmpty(interfaceBo)) {
            List<MethodBo> methods = interfaceBo.getMethods();
            for (MethodBo method : methods) {
                if (methodName.equals(method.getMethodName())) {
                    return method.getMethodDesc();
                }
            }
        }
        return "";
    }

    /**
     * 递归：便利该方法的所有 this 的调用
     */
    private void findDependencyMethods(ImplMethodBo implMethodBo, Map<String, ImplMethodBo> serviceMethodBoMap) {
        // Field calls are leaves. The lookup below cannot miss for a this-call, since self-calls
        // are only recorded for declared method names and every name is in the map.
        if (!"this".equals(implMethodBo.getClassName())) return;
        ImplMethodBo implSelfMethodBo = serviceMethodBoMap.get(implMethodBo.getMethodName());
        // A method that can reach itself is left unexpanded; without this stop a cycle such as
        // a→b→a would recurse without end, and any endless path must enter such a cycle.
        if (checkRecursion(implSelfMethodBo, serviceMethodBoMap)) return;
        if (ObjectUtil.isNotEmpty(implSelfMethodBo) && ObjectUtil.isNotEmpty(implSelfMethodBo.getCallMethods())) {

            // The call node takes over the callee's list of calls, so its children are the
            // callee's own calls.
            implMethodBo.setCallMethods(implSelfMethodBo.getCallMethods());
            // 递归调用依赖的方法
            for (ImplMethodBo callMethod : implSelfMethodBo.getCallMethods()) {

                findDependencyMethods(callMethod, serviceMethodBoMap);
            }

        } else {
            return;
        }

    }

    /**
     * True when the method calls itself with a this-scope, directly or through other methods of the
     * class that it calls with a this-scope.
     */
    private boolean checkRecursion(ImplMethodBo implMethodBo, Map<String, ImplMethodBo> serviceMethodBoMap) {
        // Breadth-first walk over this-calls from implMethodBo; checkedMethodNames keeps each name
        // from being queued twice, so the walk ends on cycles. Example: a calls this.b and b calls
        // this.a; checking a queues b, and b's call to a returns true.
        Set<String> checkedMethodNames = new HashSet<>();
        List<ImplMethodBo> methodsToCheck = new ArrayList<>();
        methodsToCheck.add(implMethodBo);
        while (!methodsToCheck.isEmpty()) {
            for (ImplMethodBo callMethod : methodsToCheck.remove(0).getCallMethods()) {
                // Both the starting method and each call must be this-scoped, so field calls are
                // never followed.
                if ("this".equals(implMethodBo.getClassName()) && "this".equals(callMethod.getClassName())) {
                    if (implMethodBo.getMethodName().equals(callMethod.getMethodName())) {
                        return true;
                    }
                    if (checkedMethodNames.add(callMethod.getMethodName()) && serviceMethodBoMap.containsKey(callMethod.getMethodName())) {
                        methodsToCheck.add(serviceMethodBoMap.get(callMethod.getMethodName()));
                    }
                }
            }
        }
        return false;
    }


}
