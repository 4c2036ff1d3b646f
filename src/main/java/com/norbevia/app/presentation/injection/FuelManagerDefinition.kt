/*
 * Supplies Koin with a new FuelManager on every call, ignoring the parameters and adding a request
 * interceptor that logs each request as a curl command.
 */
package com.norbevia.app.presentation.injection

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.interceptors.LogRequestAsCurlInterceptor
import org.koin.core.parameter.ParameterList

/**
 * Bean definition for [FuelManager] injection (Koin)
 */
object FuelManagerDefinition : (ParameterList) -> FuelManager {
    override fun invoke(it: ParameterList): FuelManager =
        FuelManager().apply {
            addRequestInterceptor(LogRequestAsCurlInterceptor)
        }
}
