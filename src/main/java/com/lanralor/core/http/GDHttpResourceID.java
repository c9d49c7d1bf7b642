/*
 * Looks up resource IDs by name in the host app's package at runtime instead of through compiled R
 * constants. init must run before layout or style is first touched, because their static fields
 * call getIdentifier on the stored Resources when the class is initialized, and they keep those
 * values afterwards.
 */
package com.lanralor.core.http;

import android.content.Context;
import android.content.res.Resources;

import java.lang.reflect.Field;

public class GDHttpResourceID{
	private static Resources mResources;
	private static String mPackageName;

	public static void init(Context context) {
		mResources = context.getResources();

		mPackageName = context.getPackageName();

	}

	public static Resources getResources() {
		return mResources;
	}

	public static String getPackageName() {
		return mPackageName;
	}
	//获取styleable
	public static Object GetStyleable(String key){
		try {
			// Uses reflection on the package's R class and returns the styleable field named key,
			// or null if it is not found or cannot be read.
			Class<?> RClass = Class.forName(getPackageName()+ ".R");
			Class<?>[] classes = RClass.getDeclaredClasses();
			for (Class<?> clazz : classes) {
				if (clazz.getSimpleName().equals("styleable")) {
					Field[] dFields = clazz.getDeclaredFields();
					for (Field dField : dFields) {
						if (dField.getName().equals(key)) {
							try {
								return dField.get(null);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (IllegalAccessException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
		return null;
	}

	public static final class layout {
		/**
		 * getIdentifier returns 0 when no resource has that name.
		 */
		public static int layout_progressbar = mResources.getIdentifier("layout_progressbar", "layout",GDHttpResourceID.getPackageName());
	}

	public static final class style {
		public static int LodingDialog = mResources.getIdentifier("LodingDialog","style", GDHttpResourceID.getPackageName());
		
		public static int AppTheme = mResources.getIdentifier("AppTheme", "style",
				GDHttpResourceID.getPackageName());
		public static int AppBaseTheme = mResources.getIdentifier("AppBaseTheme", "style",
				GDHttpResourceID.getPackageName());
		
	}

	public static final class attr {
	}
}
