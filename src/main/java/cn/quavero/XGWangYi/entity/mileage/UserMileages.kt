/*
 * Holds one page of user mileage entries, plus the paging counts that describe the whole list.
 */
package cn.quavero.XGWangYi.entity.mileage

data class UserMileages(
    val Context: Any,
    val CurrentPage: Int,
    val Items: ArrayList<UserMileageItem>,
    val ItemsPerPage: Int,
    val TotalItems: Int,
    val TotalPages: Int
) {
    /**
     * One user's row: mileage as a Double, with rank, level, profile data and a friend flag.
     */
    data class UserMileageItem(
        val ID: Int,
        val levelId: Int,
        val levelName: String,
        val mileage: Double,
        val rank: Int,
        val userName: String,
        val userPhoto: String,
        val userId: String
        ,     val isFriend: Boolean,
        val userPhone: String
    )
}
