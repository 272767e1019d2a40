/*
 * Skin model of an account, stored by name, with NONE as the default.
 */
package com.soldezo.tropimonlauncher.game.account.wardrobe

enum class SkinModelType { NONE, STEVE, ALEX }
