package com.free.vpn.proxy.shortcut.navigation

/**
 * Holds the screen and action keys, plus which screen is shown now.
 */
object NavTargets {

    // location
    val mainScreen = "showMain"

    val productsScreen = "showProducts"

    //actions
    val connectAction = "connect"

    // starts on the main screen; declared after mainScreen so it is already initialized
    var currentScreen = mainScreen

}
