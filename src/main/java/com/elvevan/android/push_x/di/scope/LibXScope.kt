/*
 * Scope annotation: the bindings it marks are created once per component that carries it.
 */
package com.elvevan.android.push_x.di.scope

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
internal annotation class LibXScope
