/*
 * Stores SkinModelType as its constant name and reads it back with valueOf, so an unknown stored
 * name throws.
 */
package com.soldezo.tropimonlauncher.database

import androidx.room.TypeConverter
import com.soldezo.tropimonlauncher.game.account.wardrobe.SkinModelType

class Converters {

    @TypeConverter
    fun fromSkinModelType(type: SkinModelType): String {
        return type.name
    }

    @TypeConverter
    fun toSkinModelType(value: String): SkinModelType {
        return SkinModelType.valueOf(value)
    }
}
