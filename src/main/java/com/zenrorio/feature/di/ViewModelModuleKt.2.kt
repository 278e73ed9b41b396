/*
 * Exposes a Koin module built by passing viewmodelModuleDefinition to module().
 */
package com.zenrorio.feature.di

import org.koin.dsl.module

val viewmodelModule = module(moduleDeclaration = viewmodelModuleDefinition)
