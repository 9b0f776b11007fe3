/*
 * Checks ArgValidator.validateArg, which returns null when an object passes and otherwise a
 * message naming the class and the first empty required field. Each test starts from an OrderReq
 * whose fields are filled so it passes, then empties one value. The fixtures put Item in a plain
 * field, a List, a Map and an array, and OrderReq inherits a required field from BaseReq, so the
 * tests cover superclass fields, nested objects inside containers and null container elements.
 */
package com.zenronix.utils.generatedoc.util;

import com.zenronix.utils.generatedoc.annotation.DocField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class ArgValidatorTest {

    /**
     * Its required field must be checked when an OrderReq is validated.
     */
    static class BaseReq {
        @DocField(value = "用户ID", required = true)
        Long userId = 1L;
    }

    static class Item {
        @DocField(value = "商品名称", required = true)
        String skuName = "书";
    }

    static class OrderReq extends BaseReq {
        @DocField(value = "订单名称", required = true)
        String orderName = "订单";
        /**
         * Not required, so its null default does not stop a filled OrderReq from passing.
         */
        @DocField("备注")
        String remark;
        @DocField(value = "明细", required = true)
        List<Item> items = new ArrayList<>(Collections.singletonList(new Item()));
        @DocField(value = "属性", required = true)
        Map<String, Item> attrs = Collections.singletonMap("a", new Item());
        @DocField(value = "赠品", required = true)
        Item[] gifts = {new Item()};
        @DocField(value = "主商品", required = true)
        Item main = new Item();
    }

    /**
     * A failure inside a nested object names Item's class, not OrderReq.
     */
    private static final String ITEM_ERROR = "入参对象[" + Item.class.getName() + "]属性[skuName:商品名称]不能为空";

    @Test
    void filledObjectPassesAndNullObjectFails() {
        assertNull(ArgValidator.validateArg(new OrderReq()));
        assertEquals("入参对象不能为空", ArgValidator.validateArg(null));
    }

    @Test
    void requiredFieldsOfTheObjectAndItsSuperclassMustBeFilled() {
        OrderReq emptyName = new OrderReq();
        // An empty string fails just as null does.
        emptyName.orderName = "";
        assertEquals("入参对象[" + OrderReq.class.getName() + "]属性[orderName:订单名称]不能为空", ArgValidator.validateArg(emptyName));

        OrderReq emptyList = new OrderReq();
        // An empty list fails as the field itself rather than passing for lack of elements.
        emptyList.items.clear();
        assertEquals("入参对象[" + OrderReq.class.getName() + "]属性[items:明细]不能为空", ArgValidator.validateArg(emptyList));

        OrderReq noUser = new OrderReq();
        noUser.userId = null;
        assertEquals("入参对象[" + OrderReq.class.getName() + "]属性[userId:用户ID]不能为空", ArgValidator.validateArg(noUser));
    }

    @Test
    void nestedObjectsAreValidatedInsideFieldsListsMapsAndArrays() {
        OrderReq nested = new OrderReq();
        nested.main.skuName = null;
        // The message is the same whether the bad Item sits in a field, a list, a map or an array.
        assertEquals(ITEM_ERROR, ArgValidator.validateArg(nested));

        OrderReq inList = new OrderReq();
        inList.items.add(new Item());
        // The second list element is the one emptied, so every element is checked, not only the
        // first.
        inList.items.get(1).skuName = "";
        assertEquals(ITEM_ERROR, ArgValidator.validateArg(inList));

        OrderReq inMap = new OrderReq();
        inMap.attrs = Collections.singletonMap("a", new Item());
        inMap.attrs.get("a").skuName = null;
        assertEquals(ITEM_ERROR, ArgValidator.validateArg(inMap));

        OrderReq inArray = new OrderReq();
        inArray.gifts[0].skuName = null;
        assertEquals(ITEM_ERROR, ArgValidator.validateArg(inArray));
    }

    @Test
    void aNullElementOfAListMapOrArrayGivesTheNullObjectMessage() {
        OrderReq inList = new OrderReq();
        // A null element gives the same message as a null top-level argument, not one that names
        // the field.
        inList.items.add(null);
        assertEquals("入参对象不能为空", ArgValidator.validateArg(inList));

        OrderReq inMap = new OrderReq();
        inMap.attrs = Collections.singletonMap("a", null);
        assertEquals("入参对象不能为空", ArgValidator.validateArg(inMap));

        OrderReq inArray = new OrderReq();
        inArray.gifts = new Item[]{null};
        assertEquals("入参对象不能为空", ArgValidator.validateArg(inArray));
    }
}
