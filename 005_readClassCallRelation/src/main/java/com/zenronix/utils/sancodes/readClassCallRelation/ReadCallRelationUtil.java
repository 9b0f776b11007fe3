/*
 * Scans configured projects for MyBatis mapper XML, API interfaces and implementation classes,
 * builds each implementation's method call tree, links calls that reach other implementations in
 * the same projects, and prints the trees as text, one XMind file per class and one FreeMind map.
 * The steps share state through the static members of ReadCodeCache and hand results on through
 * JSON files whose paths come from PropertyManager. Order matters: properties first, then field
 * dependencies, mappers and APIs, because implementation parsing receives the loaded API list. The
 * linked trees are written to the whole-file path, and all three printers read them back from
 * there.
 */
package com.zenronix.utils.sancodes.readClassCallRelation;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.github.javaparser.StaticJavaParser;
import com.github.javaparser.ast.CompilationUnit;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplFieldBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ImplMethodBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.InterfaceBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.MapperBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ProjejctBo;
import com.zenronix.utils.sancodes.readClassCallRelation.freemind.MindMap;
import com.zenronix.utils.sancodes.readClassCallRelation.freemind.MindNode;
import com.zenronix.utils.sancodes.readClassCallRelation.utils.PropertyManager;
import com.zenronix.utils.sancodes.readClassCallRelation.utils.ReadClassCallBaseUtil;
import com.zenronix.utils.sancodes.readClassCallRelation.utils.ReadCodeCache;
import com.zenronix.utils.sancodes.readClassCallRelation.visitor.ImplVisitor;
import com.zenronix.utils.sancodes.readClassCallRelation.visitor.InterfaceVisitor;
import com.zenronix.utils.sancodes.readClassCallRelation.xmind.XmindReadBo;
import com.zenronix.utils.sancodes.readClassCallRelation.xmind.XmindUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 整理实现类的调用关系，并输出为 txt / xmind / freemind。
 */
public class ReadCallRelationUtil {

    /**
     * Indent unit for text output; printSplit repeats it once per depth level, so depth 2 gives
     * eight dashes.
     */
    private static String split = "----";

    public static void main(String[] args) throws Exception {
        long startTime = System.currentTimeMillis(); // 记录开始时间

        // Every later step reads its input and output paths and project lists from
        // PropertyManager, so the properties must be loaded before anything else.
        PropertyManager.loadProperties("application.properties");

        // Each readAll...ToFile step reads the configured projects and writes its file, and the
        // load after it fills ReadCodeCache from that file; the field-dependency files must have
        // been written before by ReadImplFieldDependency.
        readAllImplDependencyToCache();  // 读取所有实现类的字段依赖，加载缓存

        readAllProjectMapperToFile(); // 读取 dao 文件信息（主要是mybatis文件），保存到文件
        readAllProjectMapperToMemoryFromFile(); // 从文件加载 dao 文件信息（主要是mybatis文件）

        // The interfaces are written per project and also added to ReadCodeCache.apiList; the next
        // step replaces that list with one read back from the files, so each interface ends up in
        // the cache once.
        readAllApiToFile();  // 读取所有的接口文件，保存到文件
        readAllApiToMemeroyFromFile();  // 从文件加载所有的接口文件

        // These must run after the caches above are loaded; the second rewrites the whole-file
        // output that the print steps then read.
        readAllProjectImplToFile();  // 读取所有实现类，保存到文件
        readImplCacheAndSortDependency();  // 读取实现类缓存并整合依赖

        // Each printer re-parses the whole-file JSON on its own, so any of them can run alone once
        // readImplCacheAndSortDependency has written it.
        printTxtService();  // 打印成 txt 格式。
        printServiceXMind();
        printServiceFreeMind();

        long endTime = System.currentTimeMillis(); // 记录结束时间
        long executionTime = endTime - startTime; // 计算出程序执行时间
        System.out.println("执行时间: " + executionTime + " milliseconds");

    }

    /**
     * For every implementation and each of its top-level methods, writes a heading line with the
     * API's full class name, then the method's nested calls through appendMethodNew. Passing a
     * null node makes appendMethodNew produce text only.
     */
    private static void printTxtService() {
        List<ImplBo> implBos = JSON.parseArray(FileUtil.readUtf8String(PropertyManager.getBaseConfigBo().getImplSavePathWhole()), ImplBo.class);
        StringBuilder sb = new StringBuilder();
        for (ImplBo implBo : implBos) {
            List<ImplMethodBo> firstMethodList = implBo.getCallMethod();
            if (ObjectUtil.isNotEmpty(firstMethodList)) {
                for (ImplMethodBo implMethodBo : firstMethodList) {
                    // The depth starts at 0 because appendMethodNew increments it before printing,
                    // so first-level calls get a single "----" prefix.
                    int i = 0;
                    sb.append(implBo.getApiFullClassName() + "." + implMethodBo.getMethodName() + "():" + implMethodBo.getMethodFunction() + "\n");
                    if (ObjectUtil.isNotEmpty(implMethodBo.getCallMethods())) {
                        for (ImplMethodBo callMethod : implMethodBo.getCallMethods()) {
                            appendMethodNew(implMethodBo, callMethod, sb, i, null);
                        }
                    }
                }
            }
            // The separator follows every implementation, including ones without top-level
            // methods.
            sb.append("====================================================================================================================================================================================================================================================================================================================================================================================================================================================================================================")
                    .append("\n");
        }
        FileUtil.writeUtf8String(sb.toString(), PropertyManager.getBaseConfigBo().getPrintServiceOutPathTxt());

    }

    /**
     * Produces one XMind file per implementation from the nodes XmindUtils builds, and uses the
     * first node's title as the sheet title. Implementations that yield no nodes are skipped, but
     * their save path has already been resolved, so an empty file may be left behind.
     */
    private static void printServiceXMind() {
        List<ImplBo> implBos = JSON.parseArray(FileUtil.readUtf8String(PropertyManager.getBaseConfigBo().getImplSavePathWhole()), ImplBo.class);
        for (ImplBo implBo : implBos) {
            String xmindSavePath = getXmindSavePath(implBo);

            // 读取 xmind 节点信息
            List<XmindReadBo> xmindReadBos = XmindUtils.readXmindReader(implBo);

            if (ObjectUtil.isNotEmpty(xmindReadBos)) {
                XmindUtils.printXmindMethod(xmindReadBos.get(0).getTitle(), xmindSavePath, xmindReadBos); // 导出 xmind
            }
        }
    }

    /**
     * 获取 xmind 存储路径，文件不存在时先创建
     */
    private static String getXmindSavePath(ImplBo implBo) {
        // Builds "<xmind base>/<app name>/<simple class name>.xmind"; both configured bases get a
        // trailing separator if they lack one.
        String projectBaseDirectoryPath = PropertyManager.getBaseConfigBo().getProjectBaseDirectoryPath();
        // Paths are joined with File.separator, so a separator is added when the configured base
        // does not end with one.
        if (!projectBaseDirectoryPath.endsWith(File.separator)) {
            projectBaseDirectoryPath = projectBaseDirectoryPath + File.separator;
        }
        String absolutePath = implBo.getAbsolutePath();
        // The app name is the first directory under the project base, e.g. base "/code/" and
        // path "/code/app1/src/X.java" give "app1"; the path must start with the base and
        // have a separator after it, or substring throws.
        String appName = absolutePath.substring(projectBaseDirectoryPath.length());
        appName = appName.substring(0, appName.indexOf(File.separator));
        String printServiceOutPathXmindBasePath = PropertyManager.getBaseConfigBo().getPrintServiceOutPathXmindBasePath();
        if (!printServiceOutPathXmindBasePath.endsWith(File.separator)) {
            printServiceOutPathXmindBasePath = printServiceOutPathXmindBasePath + File.separator;
        }
        String savePath = printServiceOutPathXmindBasePath + appName + File.separator + implBo.getClassName() + ".xmind";

        // A failed create is only logged, and the path is still returned, so the XMind export then
        // tries to write it anyway.
        if (!FileUtil.exist(savePath)) {
            try {
                File file = new File(savePath);
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            } catch (IOException e) {
                System.out.println("创建xmind文件失败：" + savePath);
                e.printStackTrace();
            }
        }

        return savePath;
    }

    /**
     * Builds a single FreeMind map whose root holds one right-side bubble node for each top-level
     * service method, with call subtrees hung beneath. Only the map is written to the FreeMind
     * path.
     */
    private static void printServiceFreeMind() {
        MindMap mindMap = new MindMap();
        MindNode mindNode = new MindNode("服务逻辑整理");
        mindMap.setMindNode(mindNode);

        List<ImplBo> implBos = JSON.parseArray(FileUtil.readUtf8String(PropertyManager.getBaseConfigBo().getImplSavePathWhole()), ImplBo.class);
        StringBuilder sb = new StringBuilder();
        for (ImplBo implBo : implBos) {
            List<ImplMethodBo> firstMethodList = implBo.getCallMethod();
            if (ObjectUtil.isNotEmpty(firstMethodList)) {
                for (ImplMethodBo implMethodBo : firstMethodList) {
                    int i = 0;
                    // Uses the simple API class name, unlike the text output, which prints the
                    // full name.
                    String serviceName = getSimpleClassName(implBo.getApiFullClassName()) + "." + implMethodBo.getMethodName() + "():" + implMethodBo.getMethodFunction();
                    sb.append(serviceName + "\n");
                    MindNode serviceNode = new MindNode(serviceName, "bubble", "right");
                    mindNode.addMindNode(serviceNode);
                    if (ObjectUtil.isNotEmpty(implMethodBo.getCallMethods())) {
                        for (ImplMethodBo callMethod : implMethodBo.getCallMethods()) {
                            appendMethodNew(implMethodBo, callMethod, sb, i, serviceNode);
                        }
                    }
                }
            }
            sb.append("====================================================================================================================================================================================================================================================================================================================================================================================================================================================================================================")
                    .append("\n");
        }
        FileUtil.writeUtf8String(mindMap.toString(), PropertyManager.getBaseConfigBo().getPrintServiceOutPathFreeMindPath());


    }

    /**
     * Recursively prints one call and its subtree at depth i+1, and adds a node under
     * parentServiceNode when that node is not null. A call on "this" is printed only when its
     * caller is also a "this" call; otherwise it is hidden, and its children attach to the
     * caller's node while still printing one level deeper in the text. For example, a call on
     * OrderDao whose child is this.check(), with child X, shows OrderDao at depth 1, hides check,
     * and prints X at depth 3 under the OrderDao node. Both class names must be non-null, since
     * equals is called on them.
     */
    private static void appendMethodNew(ImplMethodBo theCallMethod, ImplMethodBo callMethod,
                                        StringBuilder sb, int i, MindNode parentServiceNode) {
        i++;
        String methodDesc = callMethod.getMethodFunction();
        if (ObjectUtil.isNotEmpty(methodDesc)) {
            methodDesc = ":" + methodDesc;
        } else {
            methodDesc = "";
        }
        MindNode mindNode = null;
        String meDescStr = getSimpleClassName(callMethod.getClassName()) + "." + callMethod.getMethodName() + "()" + methodDesc;
        // With a null parentServiceNode the local node stays null and is passed down, so a
        // text-only call never creates nodes anywhere in the subtree.
        if (callMethod.getClassName().equals("this") && theCallMethod.getClassName().equals("this")) {
            sb.append(printSplit(i) + meDescStr + "\n");
            if (ObjectUtil.isNotEmpty(parentServiceNode)) {
                mindNode = new MindNode(meDescStr);
                parentServiceNode.addMindNode(mindNode);
            }
        } else if (!callMethod.getClassName().equals("this")) {
            sb.append(printSplit(i) + meDescStr + "\n");
            if (ObjectUtil.isNotEmpty(parentServiceNode)) {
                mindNode = new MindNode(meDescStr);
                parentServiceNode.addMindNode(mindNode);
            }
        }
        if (ObjectUtil.isNotEmpty(callMethod.getCallMethods())) {
            // Reuses the parent node for the children of a hidden "this" call; without this they
            // would receive a null parent and vanish from the mind map.
            if (!theCallMethod.getClassName().equals("this") && callMethod.getClassName().equals("this")) {
                mindNode = parentServiceNode;
            }
            for (ImplMethodBo method : callMethod.getCallMethods()) {
                appendMethodNew(callMethod, method, sb, i, mindNode);
            }
        }
    }

    /**
     * Returns the split prefix repeated i times, for example i=3 gives twelve dashes; i of zero or
     * less gives an empty string.
     */
    private static String printSplit(int i) {
        StringBuilder sb = new StringBuilder();
        for (int i1 = 0; i1 < i; i1++) {
            sb.append(split);
        }
        return sb.toString();
    }

    /**
     * Keeps the text after the last dot, so "a.b.FooService" gives "FooService"; a name with no
     * dot, such as "this", is returned whole, because lastIndexOf yields -1.
     */
    private static String getSimpleClassName(String apiFullClassName) {

        return apiFullClassName.substring(apiFullClassName.lastIndexOf(".") + 1);
    }

    /**
     * 读取所有的 Impl 类信息，保存到文件
     */
    private static void readAllProjectImplToFile() {
        // The saved list is whatever parsing the projects' Java files left in
        // ReadCodeCache.implServiceList. DisableCircularReferenceDetect makes fastjson write
        // objects that appear more than once in full instead of as "$ref" links, so the file
        // parses back into plain trees.
        for (ProjejctBo projejctBo : PropertyManager.getImplProjectList()) {
            readAllImpl(projejctBo.getProjectPath());
        }
        FileUtil.writeUtf8String(
                JSON.toJSONString(ReadCodeCache.implServiceList, SerializerFeature.DisableCircularReferenceDetect),
                PropertyManager.getBaseConfigBo().getImplSavePath());
    }

    /**
     * 从文件读取 api 包所有信息 写入内存
     */
    private static void readAllApiToMemeroyFromFile() {
        // Each API project's out path must already hold a file, normally written by
        // readAllApiToFile in the same run.
        ReadCodeCache.apiList = new ArrayList<>();
        for (ProjejctBo projejctBo : PropertyManager.getApiProjectList()) {
            ReadCodeCache.apiList.addAll(JSON.parseArray(FileUtil.readUtf8String(projejctBo.getOutPath()), InterfaceBo.class));
        }
    }

    /**
     * 读取 api 包所有信息 写入文件
     */
    private static void readAllApiToFile() {
        // Each API project gets its own output file, holding only that project's interfaces.
        for (ProjejctBo projejctBo : PropertyManager.getApiProjectList()) {
            List<InterfaceBo> intList = readInterface(projejctBo);
            FileUtil.writeUtf8String(JSON.toJSONString(intList), projejctBo.getOutPath());
            ReadCodeCache.apiList.addAll(intList);
        }
    }

    /**
     * 从文件加载所有的 dao 信息到内存
     */
    private static void readAllProjectMapperToMemoryFromFile() {
        // Replaces the whole map with the one read from the mapper file; keys are the mappers'
        // full class names.
        ReadCodeCache.daoMapperMap =
                JSONObject.parseObject(FileUtil.readUtf8String(PropertyManager.getBaseConfigBo().getMapperSavePath()),
                        new TypeReference<Map<String, MapperBo>>() {
                        });
    }

    /**
     * 读取所有的 dao 数据库文件存到文件
     */
    private static void readAllProjectMapperToFile() {
        // Mappers are keyed by full class name, so a later XML with the same name overwrites an
        // earlier one.
        for (ProjejctBo projejctBo : PropertyManager.getMapperProjectList()) {
            readMapperXml(projejctBo);
        }

        FileUtil.writeUtf8String(JSON.toJSONString(ReadCodeCache.daoMapperMap),
                PropertyManager.getBaseConfigBo().getMapperSavePath());
    }

    /**
     * 从本地缓存加载所有实现类的字段依赖
     */
    private static void readAllImplDependencyToCache() {
        // loopFiles walks the directory recursively; only files ending in ".json" are read.
        String implDependencyDirectory =
                PropertyManager.getBaseConfigBo().getImplFiledDependencySaveDirectoryPath();
        List<File> files = FileUtil.loopFiles(implDependencyDirectory);
        for (File file : files) {
            if (file.getAbsolutePath().endsWith(".json")) {
                List<ImplFieldBo> implFieldBoList =
                        JSONObject.parseObject(FileUtil.readUtf8String(file.getAbsolutePath()),
                                new TypeReference<List<ImplFieldBo>>() {
                                });
                // Collectors.toMap throws IllegalStateException if one file holds two entries with
                // the same abPath, while putAll lets a later file replace an earlier file's entry.
                ReadCodeCache.implFieldMap.putAll(
                        implFieldBoList.stream().collect(Collectors.toMap(ImplFieldBo::getAbPath, item -> item)));
            }
        }

    }

    /**
     * 读取实现类缓存，并且将依赖实现类的方法进行整合
     */
    private static void readImplCacheAndSortDependency() {
        // Reads the file written by readAllProjectImplToFile and replaces the in-memory list, so
        // linking works on freshly parsed trees.
        List<ImplBo> implBos = JSON.parseArray(
                FileUtil.readUtf8String(PropertyManager.getBaseConfigBo().getImplSavePath()), ImplBo.class);
        ReadCodeCache.implServiceList = new ArrayList<>();
        ReadCodeCache.implServiceList.addAll(implBos);

        for (ImplBo implBo : ReadCodeCache.implServiceList) {
            System.out.println(implBo.getFullClassName());
        }

        // 按接口全类名和实现全类名索引实现类
        Map<String, ImplBo> apiFullMap = new HashMap<>();
        // Each implementation is reachable by both its API name and its own name, so a recorded
        // call resolves under either. When two implementations share an API, the later one in the
        // list wins.
        for (ImplBo implBo : ReadCodeCache.implServiceList) {
            apiFullMap.put(implBo.getApiFullClassName(), implBo);
            apiFullMap.put(implBo.getFullClassName(), implBo);
        }
        List<ImplBo> tmpList = new ArrayList<>();
        // Only implementations whose path mentions a listed app are linked and saved, but every
        // implementation stays in apiFullMap as a link target.
        for (ImplBo implBo : ReadCodeCache.implServiceList) {
            // 关联本项目中的其他实现
            if (needPrint(implBo.getAbsolutePath())) {
                findAndSetOtherService(implBo, apiFullMap);
                tmpList.add(implBo);
            }
        }
        FileUtil.writeUtf8String(JSON.toJSONString(tmpList, SerializerFeature.DisableCircularReferenceDetect),
                PropertyManager.getBaseConfigBo().getImplSavePathWhole());
    }

    /**
     * Plain substring match, so any path containing "pro-bk-app" anywhere, including longer
     * directory names, counts.
     */
    private static boolean needPrint(String abPath) {
        for (String app : needPrintApp()) {
            if (abPath.contains(app)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new set on each call; needPrint calls it once per implementation.
     */
    private static Set<String> needPrintApp() {
        Set<String> appSet = new HashSet<>();
        appSet.add("pro-bk-saas");
        appSet.add("pro-bk-app");
        return appSet;
    }

    /**
     * 针对每个方法，关联本项目中的其他实现
     */
    private static void findAndSetOtherService(ImplBo implBo, Map<String, ImplBo> apiFullMap) {
        // Implementations without top-level methods are left unchanged.
        if (ObjectUtil.isEmpty(implBo.getCallMethod())) {
            return;
        }
        for (ImplMethodBo callMethod : implBo.getCallMethod()) {
            deepFindAndSetOtherService(callMethod, apiFullMap);
        }
    }

    /**
     * Walks a call tree depth-first. Descends into "this" calls and calls that already have
     * children. A leaf call on another class is resolved through apiFullMap, and the top-level
     * method with the same name is attached beneath it by reference, so that shared method object
     * can appear under several callers. The attached method is then expanded in turn.
     */
    private static void deepFindAndSetOtherService(ImplMethodBo callMethod, Map<String, ImplBo> apiFullMap) {
        if (ObjectUtil.isEmpty(callMethod.getCallMethods())) {
            return;
        }
        for (ImplMethodBo method : callMethod.getCallMethods()) {
            String className = method.getClassName();
            String fullClassName = method.getFullClassName();

            if (!"this".equals(className) && ObjectUtil.isEmpty(method.getCallMethods())) {

                String methodName = method.getMethodName();
                ImplBo callImplBo = apiFullMap.get(fullClassName);
                if (ObjectUtil.isNotEmpty(callImplBo) && ObjectUtil.isNotEmpty(callImplBo.getCallMethod())) { // 调用了本项目的其他实现类

                    // Keys are method names only, so an implementation with two top-level methods
                    // of the same name makes toMap throw IllegalStateException.
                    Map<String, ImplMethodBo> implMethodBoMap = callImplBo.getCallMethod()
                            .stream().collect(Collectors.toMap(ImplMethodBo::getMethodName, item -> item));
                    if (ObjectUtil.isNotEmpty(implMethodBoMap)) {
                        ImplMethodBo implMethodBo = implMethodBoMap.get(methodName);
                        // A method whose call tree already holds this call (a service that calls
                        // itself, or services that call each other) is not added, so no cycle forms.
                        if (ObjectUtil.isNotEmpty(implMethodBo) && !isInCallTree(implMethodBo, method)) {
                            method.getCallMethods().add(implMethodBo);   // 直接添加进去
                            // 再深度递归一层
                            deepFindAndSetOtherService(implMethodBo, apiFullMap);
                        }
                    }
                } else {
                    // A leaf call with no matching implementation, or one whose implementation has
                    // no methods, is skipped; the scan goes on with the next sibling.
                    continue;
                }
            } else {
                deepFindAndSetOtherService(method, apiFullMap);
            }


        }

    }

    /**
     * 调用树 callTree 中是否已有 method 这个对象
     */
    private static boolean isInCallTree(ImplMethodBo callTree, ImplMethodBo method) {
        // Compares by identity, not equals, because the linked methods are the same shared
        // objects, which makes this a reliable cycle test.
        if (callTree == method) {
            return true;
        }
        // Recursion visits every node below callTree and stops at the first match.
        for (ImplMethodBo callMethod : callTree.getCallMethods()) {
            if (isInCallTree(callMethod, method)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取项目下所有 Impl 类信息
     */
    private static void readAllImpl(String projectPath) {
        // Every ".java" file is parsed except package-info, controllers and request/response
        // bodies, including files that turn out not to be implementations.
        List<File> files = FileUtil.loopFiles(projectPath);
        for (File file : files) {
            String absolutePath = file.getAbsolutePath();
            if (absolutePath.endsWith(".java") && !absolutePath.contains("package-info")
                    && !absolutePath.endsWith("Controller.java")
                    && !absolutePath.endsWith("RspBo.java")
                    && !absolutePath.endsWith("ReqBo.java")
                    && !absolutePath.endsWith("RspBO.java")
                    && !absolutePath.endsWith("ReqBO.java")
            ) {


                readImpl(absolutePath);
            }
        }

    }

    /**
     * 读取所有的Mapper信息
     */
    private static void readMapperXml(ProjejctBo projejctBo) {
        // Scans the project recursively and caches each mapper the SAX reader returns; a null
        // result is skipped.
        String projectPath = projejctBo.getProjectPath();
        List<File> files = FileUtil.loopFiles(projectPath);
        for (File file : files) {
            String absolutePath = file.getAbsolutePath();
            String fileName = file.getName();
            // Only XML under src/main/resources that mentions both "mybatis.org" and
            // "namespace" is parsed as a mapper; other XML files are skipped.
            if (absolutePath.endsWith(".xml") && absolutePath.contains("src" + File.separator + "main" + File.separator + "resources")
                    && fileName.endsWith(".xml")) {
                String content = FileUtil.readUtf8String(file);
                if (!content.contains("mybatis.org") || !content.contains("namespace")) {
                    continue;
                }
                MapperBo mapperBo = ReadClassCallBaseUtil.readOneXmlWithSax(absolutePath);
                if (mapperBo != null) {
                    ReadCodeCache.daoMapperMap.put(mapperBo.getFullClassName(), mapperBo);
                }
            }
        }

    }

    /**
     * 读取对应的 impl类。
     *
     * @param implPath 文件位置
     */
    private static void readImpl(String implPath) {
        // A file that fails to read or parse is logged with its path and skipped, so one bad file
        // does not stop the scan.
        try {
            String javaCodeStr = FileUtil.readUtf8String(implPath);

            CompilationUnit cu = StaticJavaParser.parse(javaCodeStr);
            // The visitor receives the loaded API list, which is why interfaces must be read
            // before implementations.
            ImplVisitor visitor = new ImplVisitor(ReadCodeCache.apiList, implPath);
            visitor.visit(cu, null);
        } catch (Exception e) {
            System.out.println(implPath);
            e.printStackTrace();
            System.out.println();
        }

    }

    /**
     * 读取所有API文件
     */
    private static List<InterfaceBo> readInterface(ProjejctBo projejctBo) {
        // Parses every ".java" file except package-info and names containing "Impl", and keeps
        // those for which the visitor found a class name.
        String projectPath = projejctBo.getProjectPath();
        List<InterfaceBo> retList = new ArrayList<>();
        List<File> files = FileUtil.loopFiles(projectPath);
        for (File file : files) {
            String absolutePath = file.getAbsolutePath();
            String fileName = file.getName();
            if (absolutePath.endsWith(".java") && !absolutePath.contains("package-info") && !fileName.contains("Impl")) {
                // 加载文件，去掉空行并统一块注释

                String javaCodeStr = handleCode(absolutePath);

                if (fileName.equals("UocOrdLogisticsRelaMapper.java")) {

                }
                // Parses the cleaned source from handleCode, not the raw file, so the line-start
                // block comments are already Javadoc.
                CompilationUnit cu = StaticJavaParser.parse(javaCodeStr);
                InterfaceVisitor interfaceVisitor = new InterfaceVisitor(absolutePath, projejctBo);  // 创建访问者对象
                interfaceVisitor.visit(cu, null);  // 遍历语法树
                InterfaceBo interfaceBo = interfaceVisitor.getInterfaceBo(); // 获取接口信息

                if (ObjectUtil.isNotEmpty(interfaceBo.getClassName())) {
                    retList.add(interfaceBo);
                    // For a single-method interface, a missing description is copied across in
                    // whichever direction is empty: the method's description fills the interface,
                    // or the interface's fills the method.
                    if (ObjectUtil.isEmpty(interfaceBo.getInterfaceDesc()) && ObjectUtil.isNotEmpty(interfaceBo.getMethods()) &&
                            interfaceBo.getMethods().size() == 1 && ObjectUtil.isNotEmpty(interfaceBo.getMethods().get(0).getMethodDesc())) {
                        interfaceBo.setInterfaceDesc(interfaceBo.getMethods().get(0).getMethodDesc());
                    } else if (ObjectUtil.isNotEmpty(interfaceBo.getInterfaceDesc()) && ObjectUtil.isNotEmpty(interfaceBo.getMethods()) &&
                            interfaceBo.getMethods().size() == 1 && ObjectUtil.isEmpty(interfaceBo.getMethods().get(0).getMethodDesc())) {
                        interfaceBo.getMethods().get(0).setMethodDesc(interfaceBo.getInterfaceDesc());
                    }
                    // Warns when a single-method interface still has no description after the copy
                    // above.
                    if (ObjectUtil.isEmpty(interfaceBo.getInterfaceDesc()) && interfaceBo.getMethods().size() == 1) {
                        System.out.println("未读取到注释的接口类：" + interfaceBo.getAbsolutePath());
                    }
                    // Falls back to the class name, so every kept interface ends up with a
                    // non-empty description.
                    if (ObjectUtil.isEmpty(interfaceBo.getInterfaceDesc())) {
                        interfaceBo.setInterfaceDesc(interfaceBo.getClassName());
                    }
                }
            }
        }

        return retList;
    }

    private static String handleCode(String absolutePath) {
        StringBuilder content = new StringBuilder();

        List<String> lines = FileUtil.readUtf8Lines(absolutePath);
        for (String line : lines) {
            // 将行首的普通块注释转为文档注释
            if (line.startsWith("/*") && !line.startsWith("/**")) {
                line = line.replace("/*", "/**");
            }

            if (!line.trim().isEmpty()) {
                content.append(line).append("\n");
            }
        }
        return content.toString();
    }

}
