/*
 * Supplies the inputs and small parsers for scanning code: fixed lists of project folders paired
 * with output JSON paths, name-set checks for interfaces and field annotations, and regex helpers
 * that pull one table name out of SQL text. readOneXmlWithSax ties the parsers together. It reads
 * one mapper XML file and keeps its namespace as the class name. It then sends the text of each
 * insert, delete, update or select element to the matching parse method and stores the table as a
 * labelled description under the statement id.
 */
package com.zenronix.utils.sancodes.readClassCallRelation.utils;

import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.ObjectUtil;

import com.zenronix.utils.sancodes.readClassCallRelation.bo.MapperBo;
import com.zenronix.utils.sancodes.readClassCallRelation.bo.ProjejctBo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ReadClassCallBaseUtil {

    /**
     * this
     */
    public final static String THIS_STR = "this";


    /**
     * Pairs each listed project folder with a JSON file of the same last segment in one fixed
     * output folder. The segment is cut at a literal backslash rather than File.separator, so
     * these Windows-style paths split the same way on any OS. For example, a folder ending in
     * \pro-bk-app gives outParent + "pro-bk-app.json".
     */
    public static List<ProjejctBo> apiProjectList() {
        List<String> pList = new ArrayList<>();
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-agr-pro");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-app");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-authority-plus");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-cfc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-fsc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-plugin");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-saas");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-ucc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-ucc-mall");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uec");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uic");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-umc-plus");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uoc-pro");
        List<ProjejctBo> list = new ArrayList<>();
        String outParent = "E:\\all_codes\\self_git_project\\scan-codes\\服务方法调用树\\";
        for (String projectPath : pList) {
            String projectName = projectPath.substring(projectPath.lastIndexOf("\\") + 1);
            list.add(new ProjejctBo(projectPath, outParent + projectName + ".json"));
        }
        return list;
    }


    /**
     * Same folders in the same order as apiProjectList, paired with files in a different output
     * folder.
     */
    public static List<ProjejctBo> mapperProjectList() {
        List<String> pList = new ArrayList<>();
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-agr-pro");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-app");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-authority-plus");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-cfc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-fsc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-plugin");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-saas");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-ucc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-ucc-mall");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uec");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uic");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-umc-plus");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uoc-pro");
        List<ProjejctBo> list = new ArrayList<>();
        String outParent = "E:\\all_codes\\self_git_project\\scan-codes\\服务mapper内容缓存\\";
        for (String projectPath : pList) {
            String projectName = projectPath.substring(projectPath.lastIndexOf("\\") + 1);
            list.add(new ProjejctBo(projectPath, outParent + projectName + ".json"));
        }
        return list;
    }

    /**
     * Unlike the other two lists, this one holds 14 folders instead of 13, adding pro-bk-ucc-task,
     * and lists them in a different order, which sets the order of the returned list.
     */
    public static List<ProjejctBo> implProjectList() {
        List<String> pList = new ArrayList<>();
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uec");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-ucc-task");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-agr-pro");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-app");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-authority-plus");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-cfc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-fsc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-plugin");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-ucc");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-ucc-mall");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uic");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-umc-plus");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-uoc-pro");
        pList.add("E:\\all_codes\\pro_bk_code\\pro-bk-saas");
        List<ProjejctBo> list = new ArrayList<>();
        String outParent = "E:\\all_codes\\self_git_project\\scan-codes\\服务实现类调用树\\";
        for (String projectPath : pList) {
            String projectName = projectPath.substring(projectPath.lastIndexOf("\\") + 1);
            list.add(new ProjejctBo(projectPath, outParent + projectName + ".json"));
        }
        return list;
    }


    public static boolean isBaseType() {
        Set<String> typeSet = new HashSet<>();
        // 基础数据类型
        typeSet.add("byte");
        typeSet.add("short");
        typeSet.add("int");
        typeSet.add("long");
        typeSet.add("float");
        typeSet.add("double");
        typeSet.add("char");
        typeSet.add("boolean");
        // 包装类型
        typeSet.add("Byte");
        typeSet.add("Short");
        typeSet.add("Integer");
        typeSet.add("Long");
        typeSet.add("Float");
        typeSet.add("Double");
        typeSet.add("Character");
        typeSet.add("Boolean");
        typeSet.add("BigDecimal");
        typeSet.add("String");
        typeSet.add("Date");

        Set<String> startSet = new HashSet<>();
        startSet.add("List");
        startSet.add("Map");
        startSet.add("Set");
        return true;
    }

    /**
     * 某些接口不需要去扫描其实现类
     */
    public static boolean noReadImplInterface(String apiName) {
        // Matches the exact, case-sensitive simple name, so "java.io.Serializable" or
        // "serializable" gives false. So does null, since a HashSet lookup of null just returns
        // false. The set is built anew on each call.
        Set<String> apiSet = new HashSet<>();
        apiSet.add("GrantedAuthority");
        apiSet.add("Serializable");
        apiSet.add("ObjectSerializer");
        apiSet.add("ValueFilter");
        apiSet.add("WebMvcConfigurer");
        apiSet.add("HandlerMethodReturnValueHandler");
        apiSet.add("ErrorDecoder");
        apiSet.add("Filter");
        apiSet.add("ApplicationRunner");
        apiSet.add("BeanFactoryPostProcessor");
        apiSet.add("BeanPostProcessor");
        apiSet.add("EnvironmentAware");
        if (apiSet.contains(apiName)) {
            return true;
        }
        return false;
    }


    public static boolean effectiveFieldAnnotation(String annotationName) {
        Set<String> apiSet = new HashSet<>();
        apiSet.add("HTServiceRef");
        apiSet.add("Autowired");
        apiSet.add("Resource");
        if (apiSet.contains(annotationName)) {
            return true;
        }
        return false;
    }

    /**
     * 解析插入sql
     *
     * @param sql
     * @return
     */
    public static String parseInsertSql(String sql) {
        if (ObjectUtil.isEmpty(sql)) {
            return null;
        }
        sql = sql.trim();
        // Both keywords must appear in all lower or all upper case, though the two may differ from
        // each other: "Insert Into t" returns null while "insert INTO t" passes.
        if (!((sql.contains("insert") || sql.contains("INSERT")) && (sql.contains("into") || sql.contains("INTO")))) {
            return null;
        }
        // The name is only letters and underscores, so any other character ends it: "insert into
        // t_2 values" gives "t_", and "insert into db.t" gives "db".
        String regex = "into\\s+([a-zA-Z_]+)";
        // An upper-case INTO anywhere in the text switches to the upper-case pattern, so the match
        // must then be INTO followed by whitespace and a name.
        if (sql.contains("INTO")) {
            regex = "INTO\\s+([a-zA-Z_]+)";
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sql);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * 解析更新sql
     *
     * @param sql
     * @return
     */
    public static String parseUpdateSql(String sql) {
        if (ObjectUtil.isEmpty(sql)) {
            return null;
        }
        sql = sql.trim();
        if (!(sql.contains("update") || sql.contains("UPDATE"))) {
            return null;
        }
        // The first keyword followed by whitespace and a name wins, e.g. "UPDATE t_order SET a =
        // 1" gives "t_order".
        String regex = "update\\s+([a-zA-Z_]+)";
        if (sql.contains("UPDATE")) {
            regex = "UPDATE\\s+([a-zA-Z_]+)";
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sql);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * 解析删除sql
     *
     * @param sql
     * @return
     */
    public static String parseDeleteSql(String sql) {
        if (ObjectUtil.isEmpty(sql)) {
            return null;
        }
        sql = sql.trim();
        // The keywords must pair in the same case, so "delete FROM t" returns null. Any
        // whitespace, including line breaks, may separate DELETE, FROM and the name.
        if (!((sql.contains("delete") && sql.contains("from")) || (sql.contains("DELETE") && sql.contains("FROM")))) {
            return null;
        }
        String regex = "delete\\s+from\\s+([a-zA-Z_]+)";
        if (sql.contains("DELETE") && sql.contains("FROM")) {
            regex = "DELETE\\s+FROM\\s+([a-zA-Z_]+)";
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sql);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * 解析查询sql
     *
     * @param sql
     * @return
     */
    public static String parseSelectSql(String sql) {
        if (ObjectUtil.isEmpty(sql)) {
            return null;
        }
        sql = sql.trim();
        if (!((sql.contains("select") && sql.contains("from")) || (sql.contains("SELECT") && sql.contains("FROM")))) {
            return null;
        }
        // Only the first matching FROM counts, so a join's second table is not reported. A FROM
        // followed by "(" fails the name group and find moves on to the next FROM, e.g. "select *
        // from (select id from t) x" gives "t".
        String regex = "from\\s+([a-zA-Z_]+)";
        if (sql.contains("SELECT") && sql.contains("FROM")) {
            regex = "FROM\\s+([a-zA-Z_]+)";
        }
        // Backticks are removed before matching because they are not in the name class, e.g.
        // "SELECT * FROM `t_user`" gives "t_user".
        if(sql.contains("`")){
            sql = sql.replaceAll("`","");
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(sql);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * 读取mapper xml，获取命名空间及各语句操作的表
     * @param absolutePath
     */
    public static MapperBo readOneXmlWithSax(String absolutePath) {
        MapperBo mapperBo = new MapperBo();
        // Any exception in this block, whether from an unsupported parser feature, reading the
        // file or parsing it, is printed and the method returns null. A null result therefore
        // means either a failure or a missing namespace.
        try {
            SAXReader reader = new SAXReader();
            // 不加载外部DTD和外部实体
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document document = reader.read(new StringReader(FileUtil.readUtf8String(absolutePath)));
            Element rootElement = document.getRootElement();
            String namespace = rootElement.attributeValue("namespace");
            // A mapper without a namespace attribute yields null rather than an empty MapperBo.
            if(ObjectUtil.isEmpty(namespace)){
                return null;
            }
            namespace = namespace.trim();
            mapperBo.setFullClassName(namespace);
            // The class name is the part after the last dot, e.g. "a.b.UserMapper" gives
            // "UserMapper". With no dot, the whole namespace is kept.
            mapperBo.setClassName(namespace.substring(namespace.lastIndexOf(".") + 1));
            if("UocSaleOrderMapper".equals(mapperBo.getClassName())){
                System.out.println(namespace);
            }
            // Only direct children of the root are visited. Other tags, such as resultMap or sql,
            // pass all four checks without effect.
            for (Element element : rootElement.elements()) {
                // 标签
                String tagType = element.getName();
                // id
                String id = element.attributeValue("id");
                if("updateBy".equals(id)){
                }
                // 内容
                String content = element.getTextTrim();
                // Statements without an id or with no direct text are skipped.
                if (ObjectUtil.isEmpty(tagType) || ObjectUtil.isEmpty(id) || ObjectUtil.isEmpty(content)) {
                    continue;
                }
                if ("insert".equals(tagType)) {
                    String result = parseInsertSql(content);
                    if (ObjectUtil.isNotEmpty(result)) {
                        // A later statement with the same id replaces the earlier entry. A
                        // statement that parses to nothing adds no entry.
                        mapperBo.getMethodDescMap().put(id, "插入表:" + result);
                    }
                    continue;
                }
                if ("delete".equals(tagType)) {
                    String result = parseDeleteSql(content);
                    if (ObjectUtil.isNotEmpty(result)) {
                        mapperBo.getMethodDescMap().put(id, "删除表:" + result);
                    }
                    continue;
                }
                if ("update".equals(tagType)) {
                    String result = parseUpdateSql(content);
                    if (ObjectUtil.isNotEmpty(result)) {
                        mapperBo.getMethodDescMap().put(id, "更新表:" + result);
                    }
                    continue;
                }
                if ("select".equals(tagType)) {
                    String result = parseSelectSql(content);
                    if (ObjectUtil.isNotEmpty(result)) {
                        mapperBo.getMethodDescMap().put(id, "查询表:" + result);
                    }
                    continue;
                }
            }
            return mapperBo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
