/*
 * Writes small Java sources to disk, compiles them with the system javac while one of the two
 * UcdDocProcessor annotation processors runs, then parses the docJson.json that appears next to
 * the module's target folder and checks its docInterfaceMap and docFieldMap. compile builds an
 * isolated class loader for the processor and hands an instance to javac, which names each source
 * file after its type and runs the compiler task. Each test gets its own temp directory, and
 * several tests compile more than once into the same classes folder to check how a second run
 * merges into or replaces what the first one wrote. One test instead names DocProcessor on the
 * javac command line and reads what it prints to standard output.
 */
package com.zenronix.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.utils.codedoc.processor.DocProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.processing.Processor;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.text.StringEscapeUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DocProcessorsTest {

    /**
     * Held as names rather than class references so compile can load each processor through its
     * own URLClassLoader instead of the test's class loader.
     */
    private static final String CODEDOC = "com.zenronix.utils.codedoc.processor.UcdDocProcessor";

    private static final String GENERATEDOC = "com.zenronix.utils.generatedoc.processor.UcdDocProcessor";

    /**
     * JUnit creates a fresh directory for each test; paths under it such as
     * ucd-code/demo/target/classes imitate a module's Maven layout.
     */
    @TempDir
    Path tmp;

    @Test
    void codedocProcessorWritesAndExtendsDocJson() throws Exception {
        // The module is demo, directly under a folder named ucd-code; docJson.json is expected in
        // demo, two levels above the classes folder.
        Path classes = tmp.resolve("ucd-code/demo/target/classes");
        // One interface method annotated with DocInterface, taking Req and returning Rsp, plus the
        // two classes whose fields carry DocField.
        String[] sources = {
                "package d; import com.zenronix.utils.codedoc.annotation.DocInterface;"
                        + " public interface OrderService { @DocInterface(value = \"查询订单\", path = \"/qry\", logic = {\"按单号\"})"
                        + " Rsp qry(Req req); }",
                "package d; import com.zenronix.utils.codedoc.annotation.DocField;"
                        + " public class Req { @DocField(value = \"订单号\", required = true, defaultValue = \"1\") private Long orderId; }",
                "package d; import com.zenronix.utils.codedoc.annotation.DocField;"
                        + " public class Rsp { @DocField(\"状态\") private String status; }"};
        compile(classes, CODEDOC, sources);
        JSONObject doc = readDocJson(tmp.resolve("ucd-code/demo/docJson.json"));
        // docInterfaceMap maps each interface's full name to an array of method entries;
        // docFieldMap maps each class's full name to one object holding its field items.
        JSONObject method = doc.getJSONObject("docInterfaceMap").getJSONArray("d.OrderService").getJSONObject(0);
        assertEquals("查询订单", method.getString("value"));
        assertEquals("/qry", method.getString("path"));
        // logic is an array, so it is compared through its JSON text.
        assertEquals("[\"按单号\"]", method.getString("logic"));
        assertEquals("d.Req", method.getString("interfaceReqName"));
        assertEquals("d.Rsp", method.getString("interfaceRspName"));
        JSONObject req = doc.getJSONObject("docFieldMap").getJSONObject("d.Req");
        // Req records that it is the request of d.OrderService.qry, in the form interface name dot
        // method name.
        assertEquals("[\"d.OrderService.qry\"]", req.getString("referencedInterfaces"));
        JSONObject item = req.getJSONArray("docFieldItemBos").getJSONObject(0);
        assertEquals("订单号", item.getString("desc"));
        assertTrue(item.getBoolean("required"));
        assertEquals("1", item.getString("defaultValue"));
        assertEquals("orderId", item.getString("fieldName"));
        // Simple type name, not java.lang.Long.
        assertEquals("Long", item.getString("fieldTypeName"));

        // a later compile of another class adds to the file that is there
        compile(classes, CODEDOC,
                "package d; import com.zenronix.utils.codedoc.annotation.DocField;"
                        + " public class Item { @DocField(\"商品\") private String sku; }");
        // d.Req is still present from the first compile, so the processor is expected to merge
        // into the existing file rather than overwrite it.
        JSONObject fields = readDocJson(tmp.resolve("ucd-code/demo/docJson.json")).getJSONObject("docFieldMap");
        assertTrue(fields.containsKey("d.Req"));
        assertEquals("sku", fields.getJSONObject("d.Item").getJSONArray("docFieldItemBos").getJSONObject(0).getString("fieldName"));

        // a compile of the same classes again replaces their entries
        compile(classes, CODEDOC, sources);
        doc = readDocJson(tmp.resolve("ucd-code/demo/docJson.json"));
        // Sizes of one show that processing the same classes again replaces their entries instead
        // of appending duplicates.
        assertEquals(1, doc.getJSONObject("docInterfaceMap").getJSONArray("d.OrderService").size());
        assertEquals(1, doc.getJSONObject("docFieldMap").getJSONObject("d.Req").getJSONArray("docFieldItemBos").size());
    }

    @Test
    void generatedocProcessorWritesDocJson() throws Exception {
        // Req extends Base and Rsp is generic; old carries neither generated = true nor the
        // request and response JSON annotations that create has.
        compile(tmp.resolve("ucd-code/gen/target/classes"), GENERATEDOC,
                "package g; import com.zenronix.utils.generatedoc.annotation.*;"
                        + " public interface OrderService {"
                        + " @DocInterface(value = \"创建订单\", generated = true, keyDataChanges = {\"t_order:insert\"})"
                        + " @DocReqJson(\"{\\\"name\\\":1}\") @DocRspJson(\"{}\") Rsp<Order> create(Req req);"
                        + " @DocInterface(value = \"旧接口\") Rsp<Order> old(Req req); }",
                "package g; import com.zenronix.utils.generatedoc.annotation.DocField;"
                        + " public class Base { @DocField(value = \"用户\", required = true) private Long userId; }",
                "package g; import com.zenronix.utils.generatedoc.annotation.DocField;"
                        + " public class Req extends Base { @DocField(\"名称\") private String name; }",
                "package g; import com.zenronix.utils.generatedoc.annotation.DocField;"
                        + " public class Rsp<T> { @DocField(\"数据\") private T data; }",
                "package g; import com.zenronix.utils.generatedoc.annotation.DocField;"
                        + " public class Order { @DocField(\"订单ID\") private Long orderId; }");
        JSONObject doc = readDocJson(tmp.resolve("ucd-code/gen/docJson.json"));
        List<JSONObject> methods = doc.getJSONObject("docInterfaceMap").getJSONArray("g.OrderService").toJavaList(JSONObject.class);
        // Only create is expected in the list; old is left out.
        assertEquals(1, methods.size());
        JSONObject method = methods.get(0);
        assertEquals("create", method.getString("interfaceMethodName"));
        // The Java literal "{\\\"name\\\":1}" becomes the source text {\"name\":1}, so the
        // annotation value, and the reqJson read back, is {"name":1}.
        assertEquals("{\"name\":1}", method.getString("reqJson"));
        assertEquals("{}", method.getString("rspJson"));
        // The entry "t_order:insert" is split at the colon into tableName t_order and changeDesc
        // insert.
        JSONObject change = method.getJSONArray("keyDataChanges").getJSONObject(0);
        assertEquals("t_order", change.getString("tableName"));
        assertEquals("insert", change.getString("changeDesc"));
        // Each method parameter becomes one interfaceReqBos entry named by its full type name.
        assertEquals("g.Req", method.getJSONArray("interfaceReqBos").getJSONObject(0).getString("fieldFullName"));
        // The return type Rsp<Order> is described as base type g.Rsp whose type variable T is
        // bound to Order.
        JSONObject rspExtends = method.getJSONObject("interfaceRspBo").getJSONObject("extendsBo");
        assertEquals("g.Rsp", rspExtends.getString("extendsName"));
        assertEquals("Order", rspExtends.getJSONArray("extendsGenericBos").getJSONObject(0).getString("extendsGenericName"));
        assertEquals("T", rspExtends.getJSONArray("extendsGenericBos").getJSONObject(0).getString("extendsGenericVariableName"));

        JSONObject req = doc.getJSONObject("docFieldMap").getJSONObject("g.Req");
        // The superclass is recorded by name in extendsBos, while Base's own fields get their own
        // docFieldMap entry, checked below.
        assertEquals("g.Base", req.getJSONArray("extendsBos").getJSONObject(0).getString("extendsName"));
        JSONObject item = req.getJSONArray("docFieldItemBos").getJSONObject(0);
        assertEquals("名称", item.getString("desc"));
        assertEquals("String", item.getString("fieldTypeName"));
        assertTrue(doc.getJSONObject("docFieldMap").getJSONObject("g.Base").getJSONArray("docFieldItemBos").getJSONObject(0).getBoolean("required"));
    }

    @Test
    void generatedocProcessorTakesArraysTypeVariablesWildcardsAndACompileAgain() throws Exception {
        Path classes = tmp.resolve("ucd-code/gen/target/classes");
        List<String> sources = new ArrayList<>(Arrays.asList(
                "package g; import com.zenronix.utils.generatedoc.annotation.*; import java.util.*;"
                        + " public interface StockService {"
                        + " @DocInterface(value = \"批量查询\", generated = true, keyDataChanges = {\"t_stock:\"})"
                        + " Rsp<Sku>[] qry(Sku[] skus, List<?> any, Rsp<List<?>> nested);"
                        + " @DocInterface(value = \"按类型查询\", generated = true) <T> T qryOne(T sku, ArrayList<Sku> skus); }",
                "package g; import com.zenronix.utils.generatedoc.annotation.DocField; import java.util.List;"
                        + " public class Sku { @DocField(\"名称\") private String name;"
                        + " @DocField(\"别名\") private List<? extends CharSequence> alias; @DocField(\"标签\") private List<String[]> tags; }",
                "package g; import com.zenronix.utils.generatedoc.annotation.DocField;"
                        + " public class Rsp<T> { @DocField(\"数据\") private T data; }"));
        // First compile, without Page.
        compile(classes, GENERATEDOC, sources.toArray(new String[0]));
        // again, with a generic subclass of the documented Rsp
        sources.add("package g; import com.zenronix.utils.generatedoc.annotation.DocField;"
                + " public class Page<T> extends Rsp<T> { @DocField(\"页码\") private Integer page; }");
        // Second compile of all sources plus Page; the assertions below read the file as it stands
        // after this run.
        compile(classes, GENERATEDOC, sources.toArray(new String[0]));

        JSONObject doc = readDocJson(tmp.resolve("ucd-code/gen/docJson.json"));
        List<JSONObject> methods = doc.getJSONObject("docInterfaceMap").getJSONArray("g.StockService").toJavaList(JSONObject.class);
        // Both methods carry generated = true, so both are expected, qryOne included despite its
        // type-variable parameter and return.
        assertEquals(2, methods.size());
        for (JSONObject method : methods) {
            if ("qry".equals(method.getString("interfaceMethodName"))) {
                // Array, wildcard List and nested generic parameters each count as one entry,
                // giving three.
                assertEquals(3, method.getJSONArray("interfaceReqBos").size());
                JSONObject change = method.getJSONArray("keyDataChanges").getJSONObject(0);
                assertEquals("t_stock", change.getString("tableName"));
                // Nothing after the colon in "t_stock:" gives an empty changeDesc rather than
                // null.
                assertEquals("", change.getString("changeDesc"));
            }
        }
        JSONObject fields = doc.getJSONObject("docFieldMap");
        // All three Sku fields are kept, including the wildcard List and the List of arrays.
        assertEquals(3, fields.getJSONObject("g.Sku").getJSONArray("docFieldItemBos").size());
        // Page extends Rsp<T>, yet only the raw name g.Rsp is expected as its superclass.
        assertEquals("g.Rsp", fields.getJSONObject("g.Page").getJSONArray("extendsBos").getJSONObject(0).getString("extendsName"));
    }

    @Test
    void processorsActOnlyInAModuleUnderAFolderNamedUcdCode() throws Exception {
        // The classes folder is not under ucd-code, so no JSON file may appear beside the module.
        compile(tmp.resolve("other/demo/target/classes"), CODEDOC,
                "package d; import com.zenronix.utils.codedoc.annotation.DocField;"
                        + " public class Req { @DocField(\"订单号\") private Long orderId; }");
        assertFalse(Files.exists(tmp.resolve("other/demo/docJson.json")));

        // a folder higher up whose name holds "ucd-code" is not the marker
        compile(tmp.resolve("ucd-code-projects/ucd-code/code/target/classes"), CODEDOC,
                "package d; import com.zenronix.utils.codedoc.annotation.DocField;"
                        + " public class Req { @DocField(\"订单号\") private Long orderId; }");
        // Here the modules code and gen sit directly under a folder named exactly ucd-code, and
        // each gets its docJson.json beside its target folder.
        assertTrue(readDocJson(tmp.resolve("ucd-code-projects/ucd-code/code/docJson.json")).getJSONObject("docFieldMap").containsKey("d.Req"));
        compile(tmp.resolve("ucd-code-projects/ucd-code/gen/target/classes"), GENERATEDOC,
                "package g; import com.zenronix.utils.generatedoc.annotation.DocField;"
                        + " public class Req { @DocField(\"名称\") private String name; }");
        assertTrue(readDocJson(tmp.resolve("ucd-code-projects/ucd-code/gen/docJson.json")).getJSONObject("docFieldMap").containsKey("g.Req"));
    }

    @Test
    void docProcessorNamedOnJavacPrintsInterfaces() throws Exception {
        // Captures what the processor prints during javac.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush, and UTF-8 to match the decoding below, so the Chinese prefix reads back
        // intact.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            // No Processor instance is passed, so javac itself loads DocProcessor from the
            // -processorpath jars, this project's jar and fastjson's.
            javac(tmp.resolve("classes"), Arrays.asList("-processor", DocProcessor.class.getName(),
                    "-processorpath", jarOf(DocProcessor.class) + File.pathSeparator + jarOf(JSON.class)), null,
                    "package d; import com.zenronix.utils.codedoc.annotation.DocInterface;"
                            + " public interface OrderService { @DocInterface(\"查询订单\") Rsp qry(Req req); }",
                    "package d; public class Req { }",
                    "package d; public class Rsp { }");
        } finally {
            // Restored in finally so a failed compile cannot leave System.out redirected for later
            // tests.
            System.setOut(stdout);
        }
        String printed = new String(out.toByteArray(), StandardCharsets.UTF_8);
        // Everything after the fixed prefix must be one JSON object mapping interface names to
        // method arrays; the printed text is the failure message.
        assertTrue(printed.startsWith("接口参数信息："), printed);
        JSONObject services = JSON.parseObject(printed.substring("接口参数信息：".length()));
        JSONObject method = services.getJSONArray("d.OrderService").getJSONObject(0);
        assertEquals("qry", method.getString("interfaceMethodName"));
        assertEquals("d.Req", method.getString("interfaceReqName"));
        assertEquals("d.Rsp", method.getString("interfaceRspName"));
    }

    /**
     * Runs javac with the named processor loaded through a class loader whose first folder is the
     * class output, as in a Maven compile of that module.
     */
    private void compile(Path classes, String processorClass, String... sources) throws Exception {
        // Created before it is turned into a URL so the loader gets a real directory.
        Files.createDirectories(classes);
        List<URL> urls = new ArrayList<>();
        urls.add(classes.toUri().toURL());
        // Jars of this project, fastjson, commons-text and commons-lang3, so the processor's
        // dependencies resolve inside the isolated loader.
        for (Class<?> type : Arrays.asList(DocProcessor.class, JSON.class, StringEscapeUtils.class, StringUtils.class)) {
            urls.add(new File(jarOf(type)).toURI().toURL());
        }
        // Parent is the system loader's parent, so the test classpath is visible only through
        // these URLs; the loader is closed once compilation ends.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent())) {
            // Processor is a JDK interface that both loaders share through their parents, which
            // lets the cast succeed.
            Processor processor = (Processor) loader.loadClass(processorClass).getDeclaredConstructor().newInstance();
            javac(classes, Collections.emptyList(), processor, sources);
        }
    }

    private void javac(Path classes, List<String> options, Processor processor, String... sources) throws Exception {
        Files.createDirectories(classes);
        List<File> files = new ArrayList<>();
        // Each source goes to tmp/src named after its type, so javac accepts a public type in a
        // file of the same name.
        for (String source : sources) {
            // Text between "class " and the next space; for "public class Rsp<T> {" that is
            // Rsp<T>, and the replaceAll below trims it to Rsp, giving Rsp.java.
            String name = StringUtils.substringBetween(source, "class ", " ");
            // Sources holding no "class " fall back to the name after "interface ".
            name = null == name ? StringUtils.substringBetween(source, "interface ", " ") : name;
            // Files lie flat in one folder whatever their package, so a later source with the same
            // type name, such as a second Req, overwrites the earlier file.
            Path file = tmp.resolve("src").resolve(name.replaceAll("<.*", "") + ".java");
            Files.createDirectories(file.getParent());
            Files.write(file, source.getBytes(StandardCharsets.UTF_8));
            files.add(file.toFile());
        }
        // The classpath holds only the jar with the annotations; -d sends output to the classes
        // folder the test laid out.
        List<String> allOptions = new ArrayList<>(Arrays.asList("-classpath", jarOf(DocProcessor.class), "-d", classes.toString(), "-encoding", "UTF-8"));
        allOptions.addAll(options);
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // UTF-8 so the Chinese literals in the sources are read correctly; the file manager is
        // closed after the task.
        try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            JavaCompiler.CompilationTask task = compiler.getTask(null, fileManager, null, allOptions, null, fileManager.getJavaFileObjectsFromFiles(files));
            // Without an explicit processor javac falls back to its own options, such as
            // -processor.
            if (null != processor) {
                task.setProcessors(Collections.singletonList(processor));
            }
            // call returns false on any compile error, which fails the test.
            assertTrue(task.call());
        }
    }

    /**
     * Location of the jar or class folder the type was loaded from, taken from its code source
     * URL.
     */
    private static String jarOf(Class<?> type) throws Exception {
        return new File(type.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
    }

    private static JSONObject readDocJson(Path file) throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }
}
