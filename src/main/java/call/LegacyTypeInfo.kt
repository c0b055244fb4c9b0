package call

import net.pridedor.TypeInfo

/**
 * The older form of a body's type description, read the same way as [TypeInfo].
 */
interface LegacyTypeInfo : TypeInfo
