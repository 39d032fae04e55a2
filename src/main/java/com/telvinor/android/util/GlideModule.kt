package com.telvinor.android.util

import com.bumptech.glide.module.AppGlideModule

//register Glide library AppGlideModule so generated extensions can be used
@com.telvinor.android.util.GlideModule
class GlideModule : AppGlideModule()
