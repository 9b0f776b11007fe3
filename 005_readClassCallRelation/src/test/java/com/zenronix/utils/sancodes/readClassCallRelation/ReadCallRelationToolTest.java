/*
 * Drives the call-relation tool through child processes and checks the JSON, text, XMind and
 * FreeMind files they write. readFieldDependency starts this class's main from the sample folder
 * to write pro-bk-app.json into the temp folder. The main test needs that file first, then writes
 * an application.properties that points every input and output path into the temp folder and
 * starts ReadCallRelationUtil with that folder ahead of the classpath. The last test instead calls
 * PropertyManager.main in this JVM and reads what it prints.
 */
package com.zenronix.utils.sancodes.readClassCallRelation;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.utils.sancodes.readClassCallRelation.utils.PropertyManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.dom4j.Document;
import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs the tool on the sample project examples/pro-bk-app, each step in its own JVM as the README
 * does: the field dependencies from the sample's root, then main with its own settings.
 */
class ReadCallRelationToolTest {

    /**
     * Fresh for each test, so the main test reruns the field-dependency step itself.
     */
    @TempDir
    Path out;

    private static final String PKG = "com.zenronix.demo.order.";

    /**
     * Entry of the child JVM that reads the field dependencies.
     */
    public static void main(String[] args) {
        // args[0] is the output folder that readFieldDependency passes in.
        ReadImplFieldDependency.readImplFieldSingle(args[0]);
    }

    private static Path sample() throws Exception {
        // Resolved against the working directory, which must sit beside examples; toRealPath
        // throws if the sample is missing and yields the absolute path later compared with abPath.
        return Paths.get("../examples/pro-bk-app").toRealPath();
    }

    private static void runJava(Path directory, String classPath, String mainClass, String... args) throws Exception {
        // The child JVM uses the same JDK as the test.
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // inheritIO sends child output to the test log.
        ProcessBuilder builder = new ProcessBuilder(java, "-cp", classPath, mainClass).directory(directory.toFile()).inheritIO();
        // Program arguments follow the main class name.
        builder.command().addAll(Arrays.asList(args));
        Process process = builder.start();
        // waitFor returns false on timeout and fails here, before exitValue, which would throw on
        // a process still running.
        assertTrue(process.waitFor(2, TimeUnit.MINUTES));
        assertEquals(0, process.exitValue());
    }

    private Path readFieldDependency() throws Exception {
        Path dir = Files.createDirectories(out.resolve("field-dependency"));
        // Started in the sample's root with the test's full classpath; only the output goes to the
        // temp folder.
        runJava(sample(), System.getProperty("java.class.path"), ReadCallRelationToolTest.class.getName(), dir.toString());
        // The expected file is named after the sample folder.
        return dir.resolve("pro-bk-app.json");
    }

    @Test
    void readImplFieldSingleWritesInjectedFieldsAndApiOfEachClass() throws Exception {
        JSONArray classes = JSON.parseArray(new String(Files.readAllBytes(readFieldDependency()), StandardCharsets.UTF_8));
        JSONObject orderImpl = null;
        for (Object item : classes) {
            JSONObject bo = (JSONObject) item;
            if ((PKG + "impl.OrderCreateServiceImpl").equals(bo.getString("implFullClassName"))) {
                orderImpl = bo;
            }
        }
        // One entry per class read from the sample; if OrderCreateServiceImpl is missing,
        // orderImpl stays null and the lines below throw.
        assertEquals(9, classes.size());
        assertEquals(PKG + "api.OrderCreateService", orderImpl.getString("apiFullClassName"));
        // abPath is the absolute path of the implementation's source file.
        assertEquals(sample().resolve("src/main/java/com/zenronix/demo/order/impl/OrderCreateServiceImpl.java").toString(), orderImpl.getString("abPath"));
        JSONObject fields = orderImpl.getJSONObject("fieldMap");
        // Two injected fields, keyed by field name, each mapped to the full name of its type.
        assertEquals(2, fields.size());
        assertEquals(PKG + "api.StockService", fields.getString("stockService"));
        assertEquals(PKG + "mapper.OrderMapper", fields.getString("orderMapper"));
    }

    @Test
    void mainWritesTxtXmindAndFreeMindCallTrees() throws Exception {
        // The field-dependency file must exist in implFiledDependencySaveDirectoryPath before the
        // main step reads it.
        readFieldDependency();
        Path conf = Files.createDirectories(out.resolve("conf"));
        String settings = "projectBaseDirectoryPath=" + sample().getParent()
                + "\nprojectDirectoryStr=" + sample()
                + "\nimplFiledDependencySaveDirectoryPath=" + out.resolve("field-dependency")
                + "\nmapperSavePath=" + out.resolve("mapper.json")
                + "\napiSaveDirectoryPath=" + out.resolve("api")
                + "\nimplSavePath=" + out.resolve("impl.json")
                + "\nimplSavePathWhole=" + out.resolve("impl-whole.json")
                + "\nprintServiceOutPathTxt=" + out.resolve("tree.txt")
                + "\nprintServiceOutPathFreeMindPath=" + out.resolve("tree.mm")
                + "\nprintServiceOutPathXmindBasePath=" + out.resolve("xmind") + "\n";
        // ISO-8859-1 is the encoding java.util.Properties assumes when loading from a byte stream.
        Files.write(conf.resolve("application.properties"), settings.getBytes(StandardCharsets.ISO_8859_1));
        // conf comes first on the classpath so its application.properties is found ahead of any
        // other copy; the child runs with the temp folder as its working directory.
        runJava(out, conf + File.pathSeparator + System.getProperty("java.class.path"), ReadCallRelationUtil.class.getName());

        String txt = new String(Files.readAllBytes(out.resolve("tree.txt")), StandardCharsets.UTF_8);
        // Entries start with the fully qualified api method; its calls follow with dash indents,
        // and the nested deductStock call repeats with its own callees at twelve dashes.
        assertTrue(txt.contains(PKG + "api.OrderCreateService.createOrder():创建订单\n"
                + "----this.verifyParam()\n"
                + "----OrderMapper.insertOrder():插入表:t_order\n"
                + "----StockService.deductStock():扣减库存\n"
                + "------------StockService.deductStock():扣减库存\n"
                + "------------StockMapper.updateStock():更新表:t_stock\n"), txt);
        assertTrue(txt.contains(PKG + "api.StockService.deductStock():扣减库存\n"
                + "----StockService.deductStock():扣减库存\n"
                + "----StockMapper.updateStock():更新表:t_stock\n"), txt);

        // One .xmind file is expected per implementation, under a folder named after the project,
        // with a root title that starts with the class name and an opening parenthesis.
        for (String impl : new String[]{"OrderCreateServiceImpl", "StockServiceImpl"}) {
            try (ZipFile zip = new ZipFile(out.resolve("xmind/pro-bk-app/" + impl + ".xmind").toFile())) {
                Document content = new SAXReader().read(zip.getInputStream(zip.getEntry("content.xml")));
                assertTrue(content.getRootElement().element("sheet").element("topic").elementText("title").startsWith(impl + "("));
            }
        }

        Document mindMap = new SAXReader().read(out.resolve("tree.mm").toFile());
        // Reuses the flattener from MindMapWritersTest; unlike the text output, the FreeMind nodes
        // drop the package from the api name.
        String freeMind = MindMapWritersTest.tree(mindMap.getRootElement().element("node"), node -> node.attributeValue("TEXT"), node -> node.elements("node"), "");
        assertTrue(freeMind.contains("  OrderCreateService.createOrder():创建订单\n"
                + "    this.verifyParam()\n"
                + "    OrderMapper.insertOrder():插入表:t_order\n"
                + "    StockService.deductStock():扣减库存\n"
                + "      StockService.deductStock():扣减库存\n"
                + "      StockMapper.updateStock():更新表:t_stock\n"), freeMind);
    }

    @Test
    void propertyManagerMainPrintsTheSettings() throws Exception {
        // PropertyManager.main is expected to print one JSON object of eleven settings.
        JSONObject settings = JSON.parseObject(MindMapWritersTest.printed(() -> PropertyManager.main(new String[0])));
        assertEquals("/opt/codes/pro-bk-app", settings.getString("projectDirectoryStr"));
        // projectDirectoryList holds the single projectDirectoryStr as a JSON array.
        assertEquals("[\"/opt/codes/pro-bk-app\"]", settings.getString("projectDirectoryList"));
        assertEquals("/opt/call-relation/xmind", settings.getString("printServiceOutPathXmindBasePath"));
        assertEquals(11, settings.size());
    }
}
