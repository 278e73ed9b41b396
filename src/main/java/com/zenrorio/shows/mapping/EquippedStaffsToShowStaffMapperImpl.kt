/*
 * Groups staff names by post into ShowStaff entries. For VOD films, only actors and directors are
 * kept.
 */
package com.zenrorio.shows.mapping

import com.zenrorio.contentcard.StaffPost
import com.zenrorio.shows.model.ShowStaff
import com.zenrorio.shows.model.ShowStaffImpl

class EquippedStaffsToShowStaffMapperImpl : EquippedStaffsToShowStaffMapper {
    override fun map(value: EquippedStaffsToShowStaffMapper.Param): List<ShowStaff> {
        // A linked map keeps the posts in the order they first appear among the staffs.
        val staffPostWithStaffNames: MutableMap<StaffPost, List<String>> = linkedMapOf()

        value.staffs.forEach {
            val post = StaffPost.valueOfPostName(it.post.orEmpty())
            @Suppress("UNCHECKED_CAST")
            val listOfNames = staffPostWithStaffNames.getOrPut(post) { ArrayList() } as ArrayList<String?>
            listOfNames.add(it.name)
        }

        return filterIfIsVodFilm(staffPostWithStaffNames, value.isVodFilm).map {
            ShowStaffImpl(
                post = it.key,
                staffs = it.value.filterNotNull()
            )
        }
    }

    private fun filterIfIsVodFilm(
        map: Map<StaffPost, List<String>>,
        isVodFilm: Boolean,
    ): Map<StaffPost, List<String>> = if (isVodFilm) {
        // The accepted posts are reordered by StaffPost's natural order through toSortedMap,
        // instead of by first appearance.
        map.filterKeys {
            val acceptedList = listOf(
                StaffPost.STAFF_ACTOR,
                StaffPost.STAFF_DIRECTOR
            )
            acceptedList.contains(it)
        }.toSortedMap()
    } else {
        map
    }
}
