/*
 * Declares an empty Dagger module with no bindings of its own.
 */
package com.telvinor.android.di.modules.app

import dagger.Module

@Module
class LoginModule
