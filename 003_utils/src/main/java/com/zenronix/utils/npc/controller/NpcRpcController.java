package com.zenronix.utils.npc.controller;

import cn.hutool.core.util.ObjectUtil;
import cn.hutool.core.util.ReflectUtil;

import com.alibaba.dubbo.rpc.service.GenericService;
import com.alibaba.fastjson.JSON;
import com.taobao.hsf.app.api.util.HSFApiConsumerBean;
import com.zenronix.utils.npc.bo.NpcRpcControllerReqBo;
import com.zenronix.utils.npc.bo.NpcRpcControllerRspBo;

import java.lang.reflect.Method;
import java.util.Map;

import lombok.extern.ohaotian.TempServiceInfo;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 本地RPC调用
 */
@RestController
public class NpcRpcController {
    private static final Logger log = LoggerFactory.getLogger(NpcRpcController.class);

    private static final String HSF_RPC_TYPE = "HSF";
    private static final String SPRING_CLOUD_RPC_TYPE = "SpringCloud";
    private static final String NO_QUALIFYING_BEAN_OF_TYPE = "No qualifying bean of type";

    @Autowired
    private ApplicationContext context;

    @PostMapping("${npc.native.url-suffix:/npc/native/noauth/rpc}")
    public NpcRpcControllerRspBo callNpcRpc(@RequestBody NpcRpcControllerReqBo reqBo) {
        String validateArg = validateArg(reqBo);
        if (null != validateArg) {
            return failed(validateArg);
        }

        String interClass = reqBo.getInterClass();
        String methodName = reqBo.getMethod();
        Class<?> aClass;
        try {
            aClass = Class.forName(interClass);
        } catch (ClassNotFoundException e) {
            return failed("该class(" + interClass + ")不存在，请检查该maven依赖");
        }
        Object reqDataObj = reqBo.getData();
        String reqDataJson = JSON.toJSONString(reqDataObj);
        log.info("RPC调用服务入参：" + reqDataJson);
        // 调用
        Method method = ReflectUtil.getMethodByName(aClass, methodName);
        if (method == null) {
            return failed("该服务(" + interClass + ")的方法(" + methodName + ")不存在");
        }
        Class<?>[] parameterTypes = method.getParameterTypes();
        Class<?> parameterType = parameterTypes[0];
        // 获取注解TempServiceInfo属性
        TempServiceInfo tempAnnotation = aClass.getAnnotation(TempServiceInfo.class);
        if (tempAnnotation == null) {
            return invokeLocalBeanMethod(reqDataJson, aClass, parameterType, method);
        }
        String version = tempAnnotation.version();
        String group = tempAnnotation.group();
        String rpcType = tempAnnotation.invokeTypes()[0].toString();
        log.info("TempServiceInfo内容为:version:{};group:{};rpcType:{}", version, group, rpcType);

        if (HSF_RPC_TYPE.equalsIgnoreCase(rpcType)) {
            try {
                HSFApiConsumerBean hsfApiConsumerBean = new HSFApiConsumerBean();
                hsfApiConsumerBean.setInterfaceName(interClass);
                hsfApiConsumerBean.setVersion(version);
                hsfApiConsumerBean.setGroup(group);
                //初始化
                hsfApiConsumerBean.init(true);
                Map map = JSON.parseObject(reqDataJson, Map.class);
                GenericService genericOrderService = (GenericService) hsfApiConsumerBean.getObject();
                Map resultMap = (Map) genericOrderService.$invoke(methodName, new String[]{parameterType.getName()}, new Object[]{map});
                resultMap.remove("class");
                log.info("RPC调用服务出参：" + JSON.toJSONString(resultMap));
                return success(resultMap);
            } catch (Exception e) {
                return failed("[" + rpcType + "]服务调用异常：" + e.getMessage());
            }
        } else if (SPRING_CLOUD_RPC_TYPE.equalsIgnoreCase(rpcType)) {
            return invokeLocalBeanMethod(reqDataJson, aClass, parameterType, method);

        }
        return failed("该服务调用RPC类型(" + rpcType + ")不支持");
    }

    private String validateArg(NpcRpcControllerReqBo reqBo) {
        if (null == reqBo) {
            return "入参对象不能为空";
        }
        if (ObjectUtil.isEmpty(reqBo.getInterClass())) {
            return "入参对象属性[interClass]不能为空";
        }
        if (ObjectUtil.isEmpty(reqBo.getMethod())) {
            return "入参对象属性[method]不能为空";
        }
        return null;
    }

    private NpcRpcControllerRspBo invokeLocalBeanMethod(String reqDataJson, Class<?> aClass, Class<?> parameterType, Method method) {
        Object bean;
        try {
            bean = context.getBean(aClass);
        } catch (Exception e) {
            if (e.getMessage().contains(NO_QUALIFYING_BEAN_OF_TYPE)) {
                return failed("该服务(" + aClass.getName() + ")不存在");
            } else {
                return failed("getBean异常:" + e.getMessage());
            }
        }
        Object invoke = ReflectUtil.invoke(bean, method, JSON.parseObject(reqDataJson, parameterType));

        String jsonStr = JSON.toJSONString(invoke);
        log.info("RPC调用服务出参：" + jsonStr);
        return success(invoke);
    }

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
