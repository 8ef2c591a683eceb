package com.bytedance.creativex.mediaimport.view.internal.main
