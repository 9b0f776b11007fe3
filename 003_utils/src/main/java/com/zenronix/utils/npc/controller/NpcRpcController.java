/*
 * Exposes a POST endpoint, registered only when npc.native.is-open-rpc is "true", that takes an
 * interface class name, a method name and data, and dispatches the call. It loads the class, finds
 * the method by name, and requires the TempServiceInfo annotation. The first entry of that
 * annotation's invokeTypes picks the path. HSF builds a generic consumer and sends the data's
 * non-empty fields as a map. SpringCloud fetches a local bean from the ApplicationContext and
 * invokes it reflectively. Results and handled errors are wrapped by success (code "0") or failed
 * (code "1").
 */
package com.zenronix.utils.npc.controller;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.dubbo.rpc.service.GenericService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.hsf.app.api.util.HSFApiConsumerBean;
import com.zenronix.utils.npc.bo.NpcRpcControllerReqBo;
import com.zenronix.utils.npc.bo.NpcRpcControllerRspBo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import lombok.extern.ohaotian.TempServiceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 统一RPC接口POST调用--非鉴权
 */
@RestController
@ConditionalOnProperty(name = "npc.native.is-open-rpc", havingValue = "true")
public class NpcRpcController {

    private static final Logger log = LoggerFactory.getLogger(NpcRpcController.class);
    private static final String HSF_RPC_TYPE = "HSF";
    private static final String SPRING_CLOUD_RPC_TYPE = "SpringCloud";
    private static final String NO_QUALIFYING_BEAN_OF_TYPE = "No qualifying bean of type";

    @Autowired
    private ApplicationContext context;

    /**
     * The path comes from npc.native.url-suffix, with the same default as
     * NpcNativeProperties.urlSuffix.
     */
    @PostMapping(value = "${npc.native.url-suffix:/deploy/federate/noauth/rpc}")
    public NpcRpcControllerRspBo callNpcRpc(@RequestBody NpcRpcControllerReqBo reqBo) {

        String validateArg = validateArg(reqBo);
        if (null != validateArg) {
            return failed(validateArg);
        }

        // 获取服务接口class
        String interClass = reqBo.getInterClass();
        // 获取服务方法名称
        String methodName = reqBo.getMethod();

        // 通过反射获取class
        Class<?> serviceClass;
        try {
            // Passing false means the interface's static initializers are not run just to look it
            // up; this controller's class loader must be able to see the interface.
            serviceClass = Class.forName(interClass, false, NpcRpcController.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return failed("该class(" + interClass + ")不存在，请检查该maven依赖");
        }

        Object reqDataObj = reqBo.getData();
        // The data is serialized once, and the same JSON text feeds the log and whichever call
        // path runs.
        String reqDataJson = JSON.toJSONString(reqDataObj);
        log.info("RPC调用服务入参：" + reqDataJson);

        // 反射获取含method的方法
        Method method = ReflectUtil.getMethodByName(serviceClass, methodName);
        // Only the name is matched, so for an overloaded method one overload is picked and its
        // parameter types are used.
        if (method == null) {
            return failed("该服务(" + interClass + ")的方法(" + methodName + ")不存在");
        }

        // 参数只有一个，获取入参第一个参数；无参方法按 Object 解析入参
        Class<?>[] parameterTypes = method.getParameterTypes();
        // Only the first parameter counts: foo(UserReq) gives UserReq, and foo() gives Object.
        Class<?> parameterType = parameterTypes.length > 0 ? parameterTypes[0] : Object.class;

        TempServiceInfo tempAnnotation = serviceClass.getAnnotation(TempServiceInfo.class);

        // 不存在该注解，不是RPC服务，不予调用
        if (tempAnnotation == null) {
            return failed("该服务(" + interClass + ")不支持RPC调用");
        }

        // 如果存在该注解
        String version = tempAnnotation.version();
        String group = tempAnnotation.group();
        // Only the first invokeTypes entry decides the call path; any later entries are ignored.
        String rpcType = tempAnnotation.invokeTypes()[0].toString();
        log.info("TempServiceInfo内容为:version:{};group:{};rpcType:{}", version, group, rpcType);

        // The match ignores case, so "hsf" or "Hsf" also take this branch.
        if (HSF_RPC_TYPE.equalsIgnoreCase(rpcType)) {
            // 通过hsf获取GenericService 调用hsf服务
            try {
                HSFApiConsumerBean hsfApiConsumerBean = new HSFApiConsumerBean();
                hsfApiConsumerBean.setInterfaceName(interClass);
                hsfApiConsumerBean.setVersion(version);
                hsfApiConsumerBean.setGroup(group);
                // The consumer must be initialized before getObject is called below.
                hsfApiConsumerBean.init(true);

                JSONObject reqJsonObject = JSON.parseObject(reqDataJson,JSONObject.class);
                // Entries that ObjectUtil judges empty are dropped, so
                // {"id":5,"name":"","tags":[]} becomes {id=5}.
                Map<String,Object> reqMap = new HashMap<>(reqJsonObject.size());
                for (Map.Entry<String,Object> reqJsonEntry : reqJsonObject.entrySet()) {
                    Object value = reqJsonEntry.getValue();
                    if (ObjectUtil.isNotEmpty(value)){
                        reqMap.put(reqJsonEntry.getKey(),value);
                    }
                }
                GenericService genericService = (GenericService) hsfApiConsumerBean.getObject();
                // The map is the single argument, tagged with the first parameter's type name, so
                // the provider converts the map into that type.
                Object rspObject = genericService.$invoke(methodName, new String[]{parameterType.getName()}, new Object[]{reqMap});


                JSONObject rspJsonObject = JSON.parseObject(JSONObject.toJSONString(rspObject), JSONObject.class);
                // The response goes through JSON into a JSONObject, and any "class" entry is
                // removed, so the caller receives only the data fields.
                rspJsonObject.remove("class");
                log.info("RPC调用服务出参：" + JSON.toJSONString(rspJsonObject));

                return success(rspJsonObject);
            } catch (Exception e) {
                return failed("[" + rpcType + "]服务调用异常：" + e.getMessage());
            }
        } else if (SPRING_CLOUD_RPC_TYPE.equalsIgnoreCase(rpcType)) {
            // 通过class获取bean调用
            return invokeLocalBeanMethod(reqDataJson, serviceClass, parameterType, method);
        } else {
            return failed("该服务调用RPC类型(" + rpcType + ")不支持");
        }


    }

    /**
     * Checks run in order and return the first failing message, or null when the request may
     * proceed.
     */
    private String validateArg(NpcRpcControllerReqBo reqBo) {
        if (null == reqBo) {
            return "入参对象不能为空";
        } else if (ObjectUtil.isEmpty(reqBo.getInterClass())) {
            return "入参对象属性[interClass]不能为空";
        } else if (ObjectUtil.isEmpty(reqBo.getMethod())) {
            return "入参对象属性[method]不能为空";
        }

        return null;
    }

    private NpcRpcControllerRspBo invokeLocalBeanMethod(String reqDataJson, Class<?> serviceClass, Class<?> parameterType, Method method) {
        Object bean;
        try {
            // The lookup is by type, so the bean must be registered under the interface or one of
            // its implementations.
            bean = context.getBean(serviceClass);
        } catch (Exception e) {
            // The failure is classified only by message text, so any exception whose message
            // contains this phrase is reported as a missing service.
            if (e.getMessage().contains(NO_QUALIFYING_BEAN_OF_TYPE)) {
                return failed("该服务(" + serviceClass.getName() + ")不存在");
            } else {
                return failed("getBean异常:" + e.getMessage());
            }
        }

        // Exceptions thrown by the invoked method are not caught here, so they leave the endpoint
        // as an exception rather than a code "1" response.
        Object invoke = ReflectUtil.invoke(bean, method, JSON.parseObject(reqDataJson, parameterType));
        String jsonStr = JSON.toJSONString(invoke);
        log.info("RPC调用服务出参：" + jsonStr);
        return success(invoke);
    }

    /**
     * Every failure message is also logged at info level.
     */
    private NpcRpcControllerRspBo failed(String errorMessage) {
        NpcRpcControllerRspBo rspBo = new NpcRpcControllerRspBo();
        rspBo.setCode("1");
        rspBo.setMessage(errorMessage);
        log.info("RPC调用服务失败原因：{}", errorMessage);
        return rspBo;
    }

    private NpcRpcControllerRspBo success(Object data) {
        NpcRpcControllerRspBo rspBo = new NpcRpcControllerRspBo();
        rspBo.setCode("0");
        rspBo.setMessage("成功");
        rspBo.setData(data);
        return rspBo;
    }
}
