/*
 * Test helpers for the screens. Some seed AppPreferences and the ShoppingCart with a chosen city
 * and store before a screen opens. Others search a view tree depth-first for the first view of a
 * class, or for the first TextView with a given text. The beans come from JSON parsed by Gson, so
 * the keys follow their serialized names.
 */
package com.quatedor.customer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quatedor.customer.bean.City;
import com.quatedor.customer.bean.Store;

import unnamed.AppPreferences;
import unnamed.ShoppingCart;

/** Test support for the home, product and store screens: the saved city and store, and view look-ups. */
public final class ProductsFixture {

    private ProductsFixture() {
    }

    /** A store as the app receives it: only the id matters, the screens load the rest from the server. */
    public static Store store(String storeId) {
        // storeId is pasted into the JSON without escaping, so it must hold no quote or backslash.
        return new Gson().fromJson("{\"store_id\":\"" + storeId + "\"}", Store.class);
    }

    /** Shanghai and one of its stores saved as the user's choice, no guide popup, an empty cart. */
    public static void shanghai(Context context, String storeId, String storeName) {
        // The server starts before anything is saved, so shop.base_url exists before the screens a
        // test opens load data.
        TestShop.server();
        AppPreferences.saveCity(context, new Gson().fromJson("{\"city_id\":1,\"city_name\":\"上海\"}", City.class));
        AppPreferences.saveStore(context, new Gson().fromJson(
                "{\"store_id\":\"" + storeId + "\",\"store_name\":\"" + storeName + "\",\"status\":\"open\"}", Store.class));
        AppPreferences.setFirst(context, false);
        // Clearing the cart keeps items from earlier tests in the same sandbox out of this one.
        ShoppingCart.getInstance(context).clearCart();
    }

    /** The first view of the type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // The root is tested before its children, giving pre-order depth-first search: the first
        // match in child order wins, and null comes back only after the whole subtree is searched.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first text view under root showing exactly this text, or null. */
    public static TextView text(View root, String text) {
        // The text is compared through toString, so styled text matches by its characters; unlike
        // AppStart.printTexts, visibility is not checked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
