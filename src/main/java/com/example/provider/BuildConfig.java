package com.example.provider;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.example.provider";
  public static final String BUILD_TYPE = "release";
  public static final String AUTH_SECRET = "OekNiyeVqrfdgp9aDU3c7my09Dd+m207OeX7ayHLMjDmvBeNfqN2nIuGIMin4IvGiGXd47c+cI0R3mwX0SmbUWmkmmPTa3E5O7rSN3sBiTken8lWtx4PJGUT+50cdKBox5p43tAKFT5F408dY9cFoRyVXzLcMDlZP9Lb0QeJvGSXBalATYqiCRT75gIB8WjwDKJ1zEXpCSiGU5Lr1YGUEu0Wd4PGs4+agIJuDwsFY1meW55GB2ZYCZIdzTuAbcqXNr3jMafTHHBbp+iNQODpRT4B+lGwiffkXrJhFpuuWT+1zgg7zTm9NB==";
}
