package com.taobao.hsf.app.api.util;

import com.alibaba.dubbo.common.utils.PojoUtils;
import com.alibaba.dubbo.common.utils.ReflectUtils;
import com.alibaba.dubbo.rpc.service.GenericException;
import com.alibaba.dubbo.rpc.service.GenericService;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Stand-in for HSF's generic consumer bean. HSF's consumer runs inside the HSF container and its
 * registry, which are not served; this one finds the provider of the interface in this JVM through
 * java.util.ServiceLoader (META-INF/services/&lt;interface&gt;), and its GenericService turns the map
 * arguments into the parameter types, calls the provider and returns the result as a map with its
 * "class" key, as an HSF generic call does.
 */
public class HSFApiConsumerBean {

    private String interfaceName;

    private String version;

    private String group;

    private Object provider;

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void init(boolean sync) throws Exception {
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        Iterator<?> providers = ServiceLoader.load(Class.forName(interfaceName, true, classLoader), classLoader).iterator();
        if (!providers.hasNext()) {
            throw new IllegalStateException("没有找到服务提供者：" + interfaceName + ":" + version + ":" + group);
        }
        provider = providers.next();
    }

    public Object getObject() {
        return (GenericService) (method, parameterTypes, args) -> {
            try {
                Class<?>[] types = new Class<?>[parameterTypes.length];
                for (int i = 0; i < parameterTypes.length; i++) {
                    types[i] = ReflectUtils.name2class(parameterTypes[i]);
                }
                Object result = provider.getClass().getMethod(method, types).invoke(provider, PojoUtils.realize(args, types));
                return PojoUtils.generalize(result);
            } catch (InvocationTargetException e) {
                throw new GenericException(e.getTargetException());
            } catch (Exception e) {
                throw new GenericException(e);
            }
        };
    }
}
