/*
 * Intercepts calls matched by the advisor and, when forwarding is enabled and the method's
 * declaring class carries TempServiceInfo, posts the class name, method name and first argument as
 * JSON to a configured URL instead of running the method. The reply must carry code "0", and its
 * data is converted into the method's declared return type. In every other case the normal
 * invocation proceeds.
 */
package com.zenronix.utils.aop;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.ObjectUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenronix.utils.npc.bo.NpcRpcControllerReqBo;
import com.zenronix.utils.npc.bo.NpcRpcControllerRspBo;

import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Method;

import lombok.extern.ohaotian.TempServiceInfo;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class NpcNativeRpcCallAdvice implements MethodInterceptor {
    private final boolean nativeRpcCall;
    private final String rpcCallUrl;

    public NpcNativeRpcCallAdvice(boolean nativeRpcCall, String rpcCallUrl) {
        this.nativeRpcCall = nativeRpcCall;
        this.rpcCallUrl = rpcCallUrl;
    }


    @Override
    public Object invoke(MethodInvocation methodInvocation) throws Throwable {
        if (nativeRpcCall) {
            Method method = methodInvocation.getMethod();
            Class<?> declaringClass = method.getDeclaringClass();
            // The annotation is looked up on the class that declares the method, not on the proxy
            // target's runtime class. Only annotated classes are forwarded.
            TempServiceInfo tempAnnotation = declaringClass.getAnnotation(TempServiceInfo.class);
            if (null != tempAnnotation) {
                NpcRpcControllerReqBo reqBo = new NpcRpcControllerReqBo();
                reqBo.setInterClass(declaringClass.getName());
                reqBo.setMethod(method.getName());
                // Only the first argument is sent. ArrayUtil.get returns null for a missing index,
                // so a method with no arguments leaves data empty.
                reqBo.setData(ArrayUtil.get(methodInvocation.getArguments(), 0));
                String validateArg = validateArg(reqBo);
                // A validation message means the call cannot be forwarded, so the method runs
                // locally instead of failing, for example when the first argument is null.
                if (ObjectUtil.isNotEmpty(validateArg)) {
                    return methodInvocation.proceed();
                }

                String reqBoJson = JSON.toJSONString(reqBo);
                // The POST blocks for up to 60000 ms and the raw response body is parsed as the
                // response object.
                String body = HttpRequest.post(rpcCallUrl).body(reqBoJson).timeout(60000).execute().body();
                NpcRpcControllerRspBo rspBo = JSON.parseObject(body, NpcRpcControllerRspBo.class);
                // A non-"0" code becomes a RuntimeException carrying the remote message, and the
                // local method is not tried.
                if (!"0".equals(rspBo.getCode())) {
                    throw new RuntimeException("RPC调用失败：" + rspBo.getMessage());
                }

                // The generic return type is used, so a return type such as List<Foo> is rebuilt
                // with its element type after the data is re-serialized to JSON.
                AnnotatedType annotatedReturnType = methodInvocation.getMethod().getAnnotatedReturnType();
                return JSON.parseObject(JSONObject.toJSONString(rspBo.getData()), annotatedReturnType.getType());
            }

        }
        return methodInvocation.proceed();
    }


    /**
     * Checks interClass, method and data in that order and returns the first missing field's
     * message. A null result means the request is complete.
     */
    private String validateArg(NpcRpcControllerReqBo reqBo) {
        if (ObjectUtil.isEmpty(reqBo.getInterClass())) {
            return "入参对象属性[interClass]不能为空";
        }
        if (ObjectUtil.isEmpty(reqBo.getMethod())) {
            return "入参对象属性[method]不能为空";
        }
        if (ObjectUtil.isEmpty(reqBo.getData())) {
            return "入参对象属性[data]不能为空";
        }
        return null;
    }
}
