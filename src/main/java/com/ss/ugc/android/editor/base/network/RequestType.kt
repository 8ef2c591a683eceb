package com.ss.ugc.android.editor.base.network

/** GET with query; POST with a body; FILE uploads a file as the body. */
enum class RequestType { GET, POST, FILE }
