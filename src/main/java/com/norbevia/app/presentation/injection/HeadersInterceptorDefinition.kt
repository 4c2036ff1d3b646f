package com.norbevia.app.presentation.injection

import android.os.Build
import com.norbevia.app.BuildConfig
import com.norbevia.app.data.api.interceptor.HeadersInterceptor
import com.norbevia.app.presentation.NorbeViaApplication
import org.koin.core.parameter.ParameterList

/**
 * Bean definition for [HeadersInterceptor] injection (Koin)
 */
object HeadersInterceptorDefinition : (ParameterList) -> HeadersInterceptor {
    /**
     * Parameters are ignored. isClient is read when Koin resolves this, so
     * NorbeViaApplication.instance must already be set, and later changes to it are not seen.
     */
    override fun invoke(it: ParameterList): HeadersInterceptor =
        HeadersInterceptor(
            isClient = NorbeViaApplication.instance.isClient,
            uid = "default",
            appVersion = BuildConfig.VERSION_NAME,
            appCode = "1001115",
            interfaceVersion = "1.1.0",
            deviceVersion = Build.VERSION.RELEASE
        )
}
