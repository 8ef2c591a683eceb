/*
 * Exception subclass that only passes its message on to Exception.
 */
package com.ss.ugc.android.editor.components.recognize

class UnInitializationException (message: String) : Exception(message)
