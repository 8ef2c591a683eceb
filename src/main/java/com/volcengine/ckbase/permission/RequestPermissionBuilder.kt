package com.volcengine.ckbase.permission
