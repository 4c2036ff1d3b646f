package com.norbevia.app.presentation.injection

import com.norbevia.app.presentation.NorbeViaApplication
import com.norbevia.app.presentation.injection.injected.ClientNavbar
import com.norbevia.app.presentation.injection.injected.CoachNavbar
import com.norbevia.app.presentation.util.module.Navbar
import org.koin.dsl.module.module

/**
 * What differs between the client app and the coach app: the tabs.
 */
val productModule = module {
    single { (if (NorbeViaApplication.instance.isClient) ClientNavbar() else CoachNavbar()) as Navbar }
}
