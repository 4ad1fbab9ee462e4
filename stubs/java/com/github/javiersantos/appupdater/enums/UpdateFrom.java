// Stands for AppUpdater's UpdateFrom: where the latest version is read.
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom { JSON }
