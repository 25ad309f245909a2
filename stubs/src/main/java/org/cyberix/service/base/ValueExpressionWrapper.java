// Stand-in for the host billing platform: evaluates #{...} expressions over named objects.
package org.cyberix.service.base;

import java.util.Map;

import javax.el.ExpressionFactory;
import javax.el.StandardELContext;

public final class ValueExpressionWrapper {

    private ValueExpressionWrapper() {
    }

    /** A blank expression gives null; otherwise each entry of the context is a variable of the expression. */
    public static Object evaluateExpression(String expression, Map<Object, Object> context, Class<?> resultClass) {
        if (expression == null || expression.isBlank()) {
            return null;
        }
        ExpressionFactory factory = ExpressionFactory.newInstance();
        StandardELContext elContext = new StandardELContext(factory);
        context.forEach((name, value) -> elContext.getVariableMapper().setVariable(String.valueOf(name),
                factory.createValueExpression(value, Object.class)));
        return factory.createValueExpression(elContext, expression, resultClass).getValue(elContext);
    }
}
