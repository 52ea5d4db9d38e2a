/*
 * Public scope annotation, visible outside the library unlike the internal LibXScope.
 */
package com.elvevan.android.push_x.di.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PushXScope
