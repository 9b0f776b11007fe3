/*
 * Serves a POST endpoint that takes a class name, method name and data, and dispatches them to a
 * real service. It loads the class without initializing it, requires TempServiceInfo on it, and
 * finds the method by name. The annotation's first invoke type then picks the path: a generic HSF
 * consumer built from the annotation's version and group, or a Spring bean in this context called
 * by reflection. Each outcome is wrapped in a response with code "0" and data on success, or "1"
 * and a message on failure.
 */
package com.zenronix.utils.controller;

import cn.hutool.core.util.ReflectUtil;

import com.alibaba.dubbo.rpc.service.GenericService;
import com.alibaba.fastjson.JSON;
import com.taobao.hsf.app.api.util.HSFApiConsumerBean;
import com.zenronix.utils.npc.bo.NpcRpcControllerReqBo;
import com.zenronix.utils.npc.bo.NpcRpcControllerRspBo;

import java.lang.reflect.Method;
import java.util.Map;

import lombok.extern.ohaotian.TempServiceInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class NpcRpcController {

    private final ApplicationContext context;

    @Autowired
    public NpcRpcController(ApplicationContext context) {
        this.context = context;
    }

    @PostMapping("/npc/controller/noauth/rpc")
    public NpcRpcControllerRspBo qry(@RequestBody NpcRpcControllerReqBo reqBo) {
        String interClass = reqBo.getInterClass();
        String methodName = reqBo.getMethod();

        Class<?> serviceClass;
        try {
            // Passing false skips static initializers, so the class is only inspected. It must be
            // visible to this controller's class loader.
            serviceClass = Class.forName(interClass, false, NpcRpcController.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return failed("该class(" + interClass + ")不存在，请检查该maven依赖");
        }

        TempServiceInfo tempAnnotation = serviceClass.getAnnotation(TempServiceInfo.class);
        if (tempAnnotation == null) {
            return failed("该服务(" + interClass + ")不支持RPC调用");
        }

        Object reqDataObj = reqBo.getData();
        String reqDataJson = JSON.toJSONString(reqDataObj);

        // Matching is by name only, so overloads with the same name cannot be told apart by
        // parameter types.
        Method method = ReflectUtil.getMethodByName(serviceClass, methodName);
        if (method == null) {
            return failed("该服务(" + interClass + ")的方法(" + methodName + ")不存在");
        }
        Class<?>[] parameterTypes = method.getParameterTypes();
        // Only the first parameter type is used. A method without parameters falls back to
        // Object.class.
        Class<?> parameterType = parameterTypes.length > 0 ? parameterTypes[0] : Object.class;

        String version = tempAnnotation.version();
        String group = tempAnnotation.group();
        // Only the first declared invoke type decides the call path.
        String rpcType = tempAnnotation.invokeTypes()[0].toString();

        // 调用
        if ("HSF".equalsIgnoreCase(rpcType)) {
            try {
                HSFApiConsumerBean hsfApiConsumerBean = new HSFApiConsumerBean();
                hsfApiConsumerBean.setInterfaceName(interClass);
                hsfApiConsumerBean.setVersion(version);
                hsfApiConsumerBean.setGroup(group);
                hsfApiConsumerBean.init(true);

                // Data is handed to the generic service as a plain Map, declared with the first
                // parameter's type name, so the provider side performs the conversion.
                Map map = JSON.parseObject(reqDataJson, Map.class);
                GenericService genericService = (GenericService) hsfApiConsumerBean.getObject();
                Map resultMap = (Map) genericService.$invoke(methodName, new String[]{parameterType.getName()}, new Object[]{map});
                // The generic result arrives as a Map. Its "class" entry is dropped so only the
                // result's own entries are returned.
                resultMap.remove("class");
                JSON.toJSONString(resultMap);
                return success(resultMap);
            } catch (Exception e) {
                // Any exception from building the consumer or from the call becomes a failure,
                // with the RPC type in the message.
                return failed("[" + rpcType + "]服务调用异常：" + e.getMessage());
            }
        } else if ("SpringCloud".equalsIgnoreCase(rpcType)) {
            // The "SpringCloud" type does not go remote. It calls the bean registered in this
            // application context.
            return invokeLocalBeanMethod(reqDataJson, serviceClass, parameterType, method);
        }

        // Invoke types other than HSF and SpringCloud end here.
        return failed("该服务调用类型RPC(" + rpcType + ")不支持");
    }

    /**
     * 根据class，通过其本地bean调用
     *
     * @param reqDataJson   请求参数转json
     * @param serviceClass  请求服务的class
     * @param parameterType 请求参数实体的class
     * @param method        调用的方法
     * @return 调用结果
     */
    private NpcRpcControllerRspBo invokeLocalBeanMethod(String reqDataJson, Class<?> serviceClass,
                                                        Class<?> parameterType,
                                                        Method method) {

        Object bean;
        try {
            // getBean by type fails when there is no bean or when the match is ambiguous. The
            // message text separates the missing-bean case from other failures.
            bean = context.getBean(serviceClass);
        } catch (Exception e) {
            if (e.getMessage().contains("No qualifying bean of type")) {
                return failed("该服务(" + serviceClass.getName() + ")不存在");
            }
            return failed("getBean异常:" + e.getMessage());
        }
        // The data JSON is parsed into the first parameter type and passed as the single argument.
        // Exceptions from the invoked method are not caught here.
        Object invoke = ReflectUtil.invoke(bean, method, JSON.parseObject(reqDataJson, parameterType));
        JSON.toJSONString(invoke);
        return success(invoke);
    }

    /**
     * Code "1" marks failure. The advice treats any code other than "0" as an error.
     */
    private NpcRpcControllerRspBo failed(String errorMessage) {
        NpcRpcControllerRspBo retBo = new NpcRpcControllerRspBo();
        retBo.setCode("1");
        retBo.setMessage(errorMessage);
        return retBo;
    }

    /**
     * Code "0" is the only value the advice accepts as success before reading data.
     */
    private NpcRpcControllerRspBo success(Object data) {
        NpcRpcControllerRspBo retBo = new NpcRpcControllerRspBo();
        retBo.setCode("0");
        retBo.setMessage("成功");
        retBo.setData(data);
        return retBo;
    }

}
