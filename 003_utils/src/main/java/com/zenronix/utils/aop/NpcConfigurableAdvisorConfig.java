/*
 * Builds a Spring AOP advisor whose AspectJ pointcut covers method executions in one or more
 * configured packages, and attaches NpcNativeRpcCallAdvice to it. The bean exists only when
 * npc.rpc.call is "true". The three injected properties feed the pointcut expression and the
 * advice's constructor.
 */
package com.zenronix.utils.aop;

import org.springframework.aop.aspectj.AspectJExpressionPointcutAdvisor;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@ConditionalOnProperty(name = "npc.rpc.call", havingValue = "true")
public class NpcConfigurableAdvisorConfig {
    /**
     * Comma-separated package names. The default value doubles as a marker meaning that no package
     * was configured.
     */
    @Value("${npc.pointcut.package:com.zenronix.utils.aaa}")
    private String nativeRpcPackage;
    @Value("${npc.rpc.call:false}")
    private boolean nativeRpcCall;
    @Value("${npc.rpc.url:http://127.0.0.1:11050/deploy/federate/noauth/rpc}")
    private String rpcCallUrl;

    @Bean
    public AspectJExpressionPointcutAdvisor configurableAdvisor() {
        AspectJExpressionPointcutAdvisor advisor = new AspectJExpressionPointcutAdvisor();
        StringBuilder expressionBuilder = null;
        String defaultNativeRpcPackage = "com.zenronix.utils.aaa";
        // A custom expression is built only when forwarding is on and the package differs from the
        // marker. Otherwise expressionBuilder stays null and the fallback expression below is
        // used.
        if (nativeRpcCall && !defaultNativeRpcPackage.equals(nativeRpcPackage)) {
            if (nativeRpcPackage.contains(",")) {
                String[] nativeRpcPackageSplit = nativeRpcPackage.split(",");
                for (String nativeRpcPackageString : nativeRpcPackageSplit) {
                    // The first package opens the expression and each later one is joined with "
                    // || ", so "a.b,c.d" yields "(execution(* a.b..*(..))) || (execution(*
                    // c.d..*(..)))".
                    if (null == expressionBuilder) {
                        expressionBuilder = new StringBuilder();
                        expressionBuilder.append("(execution(* ").append(nativeRpcPackageString).append("..*(..)))");
                    } else {
                        expressionBuilder.append(" || (execution(* ").append(nativeRpcPackageString).append("..*(..)))");
                    }
                }
            } else {
                expressionBuilder = new StringBuilder();
                expressionBuilder.append("(execution(* ").append(nativeRpcPackage).append("..*(..)))");
            }
        }

        // 未配置切面包名时，切点为默认包名，不匹配任何服务
        advisor.setExpression(null == expressionBuilder ? "execution(* " + defaultNativeRpcPackage + "..*(..))" : expressionBuilder.toString());
        // The advice receives the same flag and URL, so it can also decline to forward on its own.
        advisor.setAdvice(new NpcNativeRpcCallAdvice(nativeRpcCall, rpcCallUrl));
        return advisor;
    }

}
