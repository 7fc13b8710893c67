package com.zalvilor.commonlibrary

/**
 * 简单的 Optional 类型实现
 */
sealed class Option<out T>
