/*
 * Annotation processor that reacts to DocInterface and DocField. On each round where either
 * annotation is present, it builds a DocInterfaceBo for every element annotated with DocInterface.
 * It groups these objects by the string of each element's enclosing element and prints the
 * grouping as JSON to standard output; it writes no files. init must run before process so that
 * the compiler tools and the inherited processingEnv are set. generateFieldDoc prints the package,
 * name and modifiers of each element it is given.
 */
package com.zenronix.utils.codedoc.processor;

import com.alibaba.fastjson.JSON;
import com.zenronix.utils.codedoc.annotation.DocField;
import com.zenronix.utils.codedoc.annotation.DocInterface;
import com.zenronix.utils.codedoc.annotation.DocInterfaceBo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;

public class DocProcessor extends AbstractProcessor {
    // 处理 Filer 用来编写文件开发者应该尽量复用同一个 Filer 实例
    private Filer mFiler;
    // 处理 Elements 用来构建 Element 的工具类
    private Elements mElementsUtils;
    // 处理 Messager 是用来报告错误,警告和提醒
    private Messager mMessager;


    /**
     * 初始化处理工具
     */
    @Override
    public synchronized void init(ProcessingEnvironment processingEnv) {
        // Sets the inherited processingEnv field, which generateFieldDoc reads later; skipping
        // this call would leave it unset.
        super.init(processingEnv);
        mFiler = processingEnv.getFiler();
        mElementsUtils = processingEnv.getElementUtils();
        mMessager = processingEnv.getMessager();
    }


    /**
     * Set<String> 这里定义支持哪些注解类型
     */
    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> typeSet = new LinkedHashSet<>();
        // Listing both canonical names means the compiler calls process whenever either annotation
        // occurs, although only DocInterface elements are handled there.
        typeSet.add(DocInterface.class.getCanonicalName());
        typeSet.add(DocField.class.getCanonicalName());
        return typeSet;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnvironment) {
        // An empty set means none of this processor's annotations occur in the round, so it
        // returns false and claims nothing; otherwise it returns true, claiming both annotation
        // types.
        if (!annotations.isEmpty()) {
            Set<? extends Element> docInterfaceElements = roundEnvironment.getElementsAnnotatedWith(DocInterface.class);
            if (null != docInterfaceElements && docInterfaceElements.size() > 0) {
                //生成接口参数说明文档
                generateInterfaceDoc(docInterfaceElements);
            }
            return true;
        }
        return false;
    }

    /**
     * 生成接口参数文档
     *
     * @param docInterfaceElements
     */
    private void generateInterfaceDoc(Set<? extends Element> docInterfaceElements) {
        // The key is the enclosing element's string, such as the declaring interface's qualified
        // name; the value lists that type's documented methods.
        Map<String, List<DocInterfaceBo>> docInterfaceMap = new HashMap<>(docInterfaceElements.size());
        for (Element docInterfaceElement : docInterfaceElements) {
            DocInterfaceBo docInterfaceBo = new DocInterfaceBo();
            docInterfaceBo.setInterfaceMethodName(docInterfaceElement.getSimpleName().toString());
            DocInterface docInterfaceAnnotation = docInterfaceElement.getAnnotation(DocInterface.class);
            docInterfaceBo.setValue(docInterfaceAnnotation.value());
            docInterfaceBo.setLogic(docInterfaceAnnotation.logic());
            // A method type printed as "(java.lang.String,int)java.lang.Integer" splits at ")"
            // into "(java.lang.String,int" and "java.lang.Integer"; "()void" gives "(" and "void",
            // so the request name becomes empty.
            String[] interfaceParameterNames = docInterfaceElement.asType().toString().split("[)]");
            docInterfaceBo.setInterfaceReqName(interfaceParameterNames[0].replace("(", ""));
            docInterfaceBo.setInterfaceRspName(interfaceParameterNames[1]);
            String interfaceServiceName = docInterfaceElement.getEnclosingElement().toString();
            //判断之前文档是否有这个服务
            List<DocInterfaceBo> docInterfaceBos = docInterfaceMap.get(interfaceServiceName);
            // The first method of a service gets a new list, and later methods append to that same
            // list.
            if (null != docInterfaceBos && docInterfaceBos.size() > 0) {
                docInterfaceBos.add(docInterfaceBo);
            } else {
                // singletonList is immutable, so it is copied into an ArrayList to allow the add
                // above for later methods of the same service.
                docInterfaceBos = new ArrayList<>(Collections.singletonList(docInterfaceBo));
            }
            docInterfaceMap.put(interfaceServiceName, docInterfaceBos);
        }
        // The whole map is serialised with fastjson and printed once per call, after all elements
        // have been grouped.
        System.out.println("接口参数信息：" + JSON.toJSONString(docInterfaceMap));
    }


    /**
     * 生成字段参数文档
     *
     * @param docFieldElements
     */
    private void generateFieldDoc(Set<? extends Element> docFieldElements) {
        System.out.println("=============================生成字段文档参数================================");
        //遍历所有的字段参数集合
        for (Element docFieldElement : docFieldElements) {
            System.out.println("=============================打印包信息================================");
            // Reads processingEnv directly rather than the cached mElementsUtils, which is why
            // super.init must already have run.
            PackageElement packageElement = processingEnv.getElementUtils().getPackageOf(docFieldElement);
            System.out.println("packageElement:" + packageElement.getQualifiedName());
            System.out.println("=============================打印泛型信息================================");
            System.out.println(docFieldElement.getSimpleName().toString());
            System.out.println("=============================================================");
            System.out.println("--------------------------------------------------");
            System.out.println("方法名称和入参完整路径名称：" + docFieldElement.toString());
            System.out.println("完整路径服务名称：" + docFieldElement.getEnclosingElement().toString());
            System.out.println("方法修饰符：" + docFieldElement.getModifiers().toString());
            DocField annotation = docFieldElement.getAnnotation(DocField.class);
        }
    }

}
