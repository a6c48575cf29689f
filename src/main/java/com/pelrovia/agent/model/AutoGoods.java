/*
 * Pairs a top-level category with a sub-category entry from CategoriesResponse in one Serializable
 * holder.
 */
package com.pelrovia.agent.model;

import java.io.Serializable;

public class AutoGoods implements Serializable {
    public CategoriesResponse.CategoriesEntity.Categories categories;
    public CategoriesResponse.CategoriesEntity.Categories.SubList subList;
}
