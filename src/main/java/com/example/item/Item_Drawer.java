/*
 * Holds one drawer entry's category id, name and int image, all set by the constructor and
 * changeable through setters.
 */
package com.example.item;

public class Item_Drawer{

	private int  CategoryId;
	private String CategoryName;
	/**
	 * Stored as an int, not an image object, and nothing here resolves it.
	 */
	private int CategoryImage;
	
	public Item_Drawer(int CategoryId, String CategoryName, int CategoryImage) {
		 this.CategoryId = CategoryId;
		 this.CategoryName = CategoryName;
		 this.CategoryImage = CategoryImage;
	}

	public int getCategoryId() {
		return CategoryId;
	}

	public void setCategoryId(int categoryId) {
		CategoryId = categoryId;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public int getCategoryImage() {
		return CategoryImage;
	}

	public void setCategoryImage(int categoryImage) {
		CategoryImage = categoryImage;
	}
	
}
