/*
 * Drives a RecyclerView of SlotGroup groups through ExpandableAdapter, whose expandableList turns
 * each flat position into a group index, a child index and a type. getItemViewType turns that
 * position into a view-type code. onCreateViewHolder builds the holder for that code and wires its
 * click listener, and onBindViewHolder fills the holder from the group found by the same position
 * lookup. The screen header holder is given the shared header flow, the scope and the header
 * callbacks. Binding adds it as a layout-change listener, and onViewRecycled cancels its update
 * job and removes that listener, so the two paths must stay paired.
 */
package app.bookings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.expandable.adapter.ExpandableAdapter
import app.expandable.holder.BaseViewHolder
import app.expandable.holder.SeeMoreDatesHolder
import app.viewbinding.ExpandableRowBinding
import app.listeners.ClickDispatcher
import app.alrotec.SwitchClickListener
import app.viewbinding.TestDateFragmentHeaderBinding
import app.viewbinding.DateHeaderBinding
import app.viewbinding.TimeBinding
import com.google.android.material.button.MaterialButton
import java.time.Instant
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import fenvivo.SlotGroup
import fenvivo.SysaTroSlot
import uk.syroza.cancellations.MainActivityViewModel
import uk.syroza.cancellations.R
import app.support.ViewFinder

class DateListAdapter(
  private val layoutInflater: LayoutInflater,
  val data: List<SlotGroup>,
  private val flow: SharedFlow<MainActivityViewModel.HeaderState>,
  val scope: CoroutineScope,
  private val headerSizeCallback: (Int) -> Unit,
  private val onBannerClick: () -> Unit,
  val onSeeMoreDatesClick: () -> Unit,
  private val onReviewMotivatorClick: () -> Unit,
  private val onViewClick: (String, Instant) -> Unit
) : ExpandableAdapter<BaseViewHolder, SeeMoreDatesHolder>(data) {
  /**
   * Mapping the existing flags keeps one entry per group while setting each of them to true.
   */
  init {
    // Every group starts out expanded
    this.expandableList.expandedGroupIndexes = expandableList.expandedGroupIndexes.map { true }.toBooleanArray()
  }

  /**
   * Child rows (type 1) become -4 when they have no dateTime, -1 when they are a date header, and
   * -2 otherwise. Any other row at position 0 becomes the screen header, -3, and the rest keep
   * their own type, where 2 gets a centre row. For example, a slot with a null dateTime gives -4,
   * which onCreateViewHolder sends to the see-more branch.
   */
  override fun getItemViewType(position: Int): Int {
    return when (val type = expandableList.getPosition(position).type) {
      1 -> {
        val item = expandableList
          .getPosition(position)
          .let {
            // The position's group and child indexes pick the item, which must be a SysaTroSlot or
            // the cast throws.
            expandableList.groups[it.groupIndex].items[it.childIndex]
          } as SysaTroSlot
        when {
          item.dateTime == null -> -4
          item.isDateHeader -> -1
          else -> -2
        }
      }

      else -> if (position == 0) {
        -3
      } else type
    }
  }

  /**
   * Codes map as follows: -1 is a date header, -2 a time entry given onViewClick, -3 the screen
   * header and 2 a centre row. Every other code, including -4, inflates the see-more row.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      -1 -> {
        DateHeaderHolder(
          DateHeaderBinding.bind(
            layoutInflater.inflate(R.layout.list_item_test_date_header, parent, false)
          )
        )
      }

      -2 -> {
        TimeSlotHolder(
          TimeBinding.bind(
            layoutInflater.inflate(R.layout.list_item_time_entry, parent, false)
          ),
          onViewClick
        )
      }

      -3, 2 -> {
        if (viewType == -3) {
          // Inflated without attaching, since the RecyclerView adds the row to parent itself.
          val view = layoutInflater.inflate(
            R.layout.list_item_test_date_fragment_header,
            parent,
            false
          )

          // Fails on the first required header view missing from the layout
          fun missingView(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
          )

          // Lookups run in this order and each absent ID throws at once, so the exception names
          // the first missing view in this list.
          val banner = ViewFinder.findChildViewById(view, R.id.banner) as ViewStub?
            ?: missingView(R.id.banner)
          ViewFinder.findChildViewById<View>(view, R.id.bg_white_motivator)
            ?: missingView(R.id.bg_white_motivator)
          val leaveReviewButton =
            ViewFinder.findChildViewById(view, R.id.btn_leave_review) as MaterialButton?
              ?: missingView(R.id.btn_leave_review)
          val bannerContainer =
            ViewFinder.findChildViewById(view, R.id.container_banner) as FrameLayout?
              ?: missingView(R.id.container_banner)
          // The inflated layout's root must itself be a LinearLayoutCompat, or this cast throws
          // ClassCastException.
          val root = view as LinearLayoutCompat
          val bookingCentreContainer =
            ViewFinder.findChildViewById(view, R.id.container_booking_centre) as LinearLayoutCompat?
              ?: missingView(R.id.container_booking_centre)
          val bookingDateContainer =
            ViewFinder.findChildViewById(view, R.id.container_booking_date) as LinearLayoutCompat?
              ?: missingView(R.id.container_booking_date)
          val reviewMotivatorBanner =
            ViewFinder.findChildViewById(view, R.id.container_review_motivator_banner) as ConstraintLayout?
              ?: missingView(R.id.container_review_motivator_banner)
          ViewFinder.findChildViewById(view, R.id.img_buy_premium) as AppCompatImageView?
            ?: missingView(R.id.img_buy_premium)
          ViewFinder.findChildViewById(view, R.id.img_star) as AppCompatImageView?
            ?: missingView(R.id.img_star)
          val availableDatesText =
            ViewFinder.findChildViewById(view, R.id.text_available_dates) as AppCompatTextView?
              ?: missingView(R.id.text_available_dates)
          val bookingCentreText =
            ViewFinder.findChildViewById(view, R.id.text_booking_centre) as AppCompatTextView?
              ?: missingView(R.id.text_booking_centre)
          val bookingDateText =
            ViewFinder.findChildViewById(view, R.id.text_booking_date) as AppCompatTextView?
              ?: missingView(R.id.text_booking_date)
          ViewFinder.findChildViewById(view, R.id.text_find_their_way_too) as AppCompatTextView?
            ?: missingView(R.id.text_find_their_way_too)
          ViewFinder.findChildViewById(view, R.id.text_found_perfect_test) as AppCompatTextView?
            ?: missingView(R.id.text_found_perfect_test)
          ViewFinder.findChildViewById(view, R.id.text_got_a_minute) as AppCompatTextView?
            ?: missingView(R.id.text_got_a_minute)
          ViewFinder.findChildViewById(view, R.id.text_your_review_helps) as AppCompatTextView?
            ?: missingView(R.id.text_your_review_helps)

          // The binding is assembled by hand from the views found above, and the holder also gets
          // the shared header flow, the scope and the banner, size and review callbacks.
          HeaderHolder(
            TestDateFragmentHeaderBinding(
              root,
              banner,
              leaveReviewButton,
              bannerContainer,
              bookingCentreContainer,
              bookingDateContainer,
              reviewMotivatorBanner,
              availableDatesText,
              bookingCentreText,
              bookingDateText
            ),
            this.flow,
            this.scope,
            this.onBannerClick,
            this.headerSizeCallback,
            this.onReviewMotivatorClick
          )
        } else {
          val binding = ExpandableRowBinding
            .bind(
              layoutInflater.inflate(R.layout.list_item_centre_header, parent, false)
            )
          CentreHeaderHolder(
            binding
          ).also {
            // A click anywhere on the centre row goes to a SwitchClickListener given this holder
            // and this adapter.
            it.itemView.setOnClickListener(
              SwitchClickListener(1, it, this)
            )
          }
        }
      }

      else -> {
        val view = layoutInflater.inflate(R.layout.list_item_see_more_dates, parent, false)
        // The text view is only checked for presence; the holder is built from the root, which
        // must be a FrameLayout or the cast fails.
        if ((ViewFinder.findChildViewById(view, R.id.text_see_more_dates) as AppCompatTextView?) == null) {
          throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.text_see_more_dates)
          )
        }
        val layout = view as FrameLayout
        // A click on the see-more row is dispatched back to this adapter with the code 2.
        layout.setOnClickListener(ClickDispatcher(this@DateListAdapter, 2))
        SeeMoreDatesHolder(layout)
      }
    }
  }

  /**
   * The screen header starts collecting its state, a centre row shows its group, a slot row its
   * slot; the see-more row has nothing to show.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The position is resolved once for every holder type, so the group lookup also runs for the
    // screen header and see-more rows.
    val listPosition = expandableList.getPosition(position)
    val group = expandableList.groups[listPosition.groupIndex]
    when (holder) {
      is HeaderHolder -> {
        // The holder listens for its own layout changes from this bind until onViewRecycled
        // removes it.
        holder.binding.root.addOnLayoutChangeListener(holder)
        holder.bind()
      }
      is CentreHeaderHolder -> {
        holder.parentItem = group
        holder.binding.centreText.text = group.title
        // Rotation is set from the stored expanded flag on every bind, so a reused row matches its
        // new group; each call animates over 200 ms.
        if (expandableList.expandedGroupIndexes[listPosition.groupIndex]) holder.onGroupExpanded() else holder.onGroupCollapsed()
      }
      is SlotHolder -> holder.bind(group.items[listPosition.childIndex] as SysaTroSlot)
    }
  }

  /**
   * Only the screen header is handled here. Its update job is cancelled and cleared so a later
   * bind starts from null, and the layout listener added in onBindViewHolder is removed.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    if (holder is HeaderHolder) {
      holder.updateJob?.let {
        it.cancel()
        holder.updateJob = null
      }
      holder.binding.root.removeOnLayoutChangeListener(holder)
    }
  }

}
