package com.bytedance.jedi.arch

/** The state of an asynchronous result: its value, where it has one. */
abstract class Async<out T>(val value: T?)
