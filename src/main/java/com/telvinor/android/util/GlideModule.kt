package com.telvinor.android.util

import com.bumptech.glide.module.AppGlideModule

//register Glide library AppGlideModule so generated extensions can be used
@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
