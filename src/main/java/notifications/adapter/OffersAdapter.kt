/*
 * Shows a list of OfferItem rows, each rendered as an active offer, an expired offer, or an
 * explanatory banner when neither offer field is set. getItemViewType chooses the row kind,
 * onCreateViewHolder inflates the matching layout and binding, and onBindViewHolder fills it from
 * the item at that position. Active rows send their two buttons to onActiveOfferClickListener with
 * true or false. Expired rows send taps through a debounced wrapper running in the given scope to
 * onOfferClickListener. Updates come through ListAdapter submissions diffed by OfferDiffCallback.
 */
package notifications.adapter

import android.text.Annotation
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.text.toSpannable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.listeners.MultiActionClickListener
import app.support.ViewFinder
import app.support2.DateFormats
import app.support2.DebounceLambda
import app.support2.TypefaceColorSpan
import app.viewbinding.BookingPromptBinding
import app.viewbinding.ReminderRowBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.time.ZoneOffset
import kotlin.jvm.internal.Ref
import notifications.model.ActiveOffer
import notifications.model.ExpiredOffer
import notifications.model.OfferItem
import uk.syroza.cancellations.R

/**
 * onActiveOfferClickListener is public because DelegatingClickListener calls it from outside the
 * adapter when a row's main button is tapped.
 */
class OffersAdapter(
    private val scope: CoroutineScope,
    private val onOfferClickListener: (ExpiredOffer) -> Unit,
    val onActiveOfferClickListener: (ActiveOffer, Boolean) -> Unit,
) : ListAdapter<OfferItem, RecyclerView.ViewHolder>(
    OfferDiffCallback(),
) {
    /**
     * Compared with each expired row's position to choose its background; the initial NO_POSITION
     * (-1) matches no row, so no row starts selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Types 1 and 2 mark offer rows; the banner uses ExpiredOfferViewHolder.DEFAULT_TYPE (0), so
     * these values must stay distinct from it.
     */
    companion object {
        private const val TYPE_ACTIVE = 1
        private const val TYPE_EXPIRED = 2
    }

    /**
     * activeOffer is checked first, so an item with both offers set is shown as active; an item
     * with neither set becomes a banner row.
     */
    override fun getItemViewType(position: Int): Int =
        when {
            getItem(position).activeOffer != null -> TYPE_ACTIVE
            getItem(position).expiredOffer != null -> TYPE_EXPIRED
            else -> ExpiredOfferViewHolder.DEFAULT_TYPE
        }

    /**
     * This function form the list for user.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item =
            getItem(
                position,
            )
        // Banner rows match no branch and are left unbound, because their text is set once when
        // the holder is created.
        when (getItemViewType(position)) {
            TYPE_ACTIVE -> {
                val activeHolder = holder as ActiveOfferViewHolder
                // The non-null assertion holds because getItemViewType returned TYPE_ACTIVE only
                // when activeOffer is non-null.
                val offer = item.activeOffer!!
                val activeBinding = activeHolder.binding
                activeBinding.bookingCentreText.text =
                    offer.centre
                // The date is placed at the UTC offset before becoming a local date-time, so the
                // device time zone is never applied to the shown value.
                activeBinding.bookingDateText.text =
                    offer.date
                        .atOffset(
                            ZoneOffset.UTC,
                        ).toLocalDateTime()
                        .format(
                            DateFormats.displayFormatter,
                        )
                // An offer with a hold (withoutHold false) shows the view-booking label; one
                // without a hold shows the book label.
                val actionText =
                    if (!offer.withoutHold) {
                        R.string.view_booking
                    } else {
                        R.string.book
                    }
                activeBinding.viewBookingButton.setText(
                    actionText,
                )
                // Kind 0 makes the listener call onActiveOfferClickListener(offer, true), the
                // counterpart of the not-now button's false below.
                activeBinding.viewBookingButton.setOnClickListener(
                    DelegatingClickListener(0, this, offer),
                )
                activeBinding.notNowButton.setOnClickListener {
                    onActiveOfferClickListener(
                        offer,
                        false,
                    )
                }
            }

            TYPE_EXPIRED -> {
                val expiredHolder = holder as ExpiredOfferViewHolder
                val offer = item.expiredOffer!!
                // A row is last when its position is itemCount - 1; with three items only position
                // 2 is last.
                val isSelected = position == selectedPosition
                val isLast = position == itemCount - 1
                val binding = expiredHolder.binding
                val root = binding.root
                // Selected and last gives a fully rounded background, selected alone rounds the
                // top, last alone rounds the bottom, and any other row gets plain white.
                val backgroundRes =
                    when {
                        isSelected && isLast -> R.drawable.bg_white_10
                        isSelected -> R.drawable.bg_white_10_top
                        isLast -> R.drawable.bg_white_10_bottom
                        else -> R.color.white
                    }
                root.setBackgroundResource(backgroundRes)
                // INVISIBLE rather than GONE hides the last row's divider while keeping its space,
                // so row heights stay equal.
                binding.divider.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
                // Debounced wrapper so quick repeated taps trigger a single offer click
                val click =
                    DebounceLambda(
                        Ref.ObjectRef<Job?>(),
                        scope,
                    ) { clicked: ExpiredOffer ->
                        onOfferClickListener(clicked)
                    }
                // The row and its switch share one debounced wrapper, and a fresh Job reference is
                // made on each bind, so rapid taps on either land once per bound row.
                root.setOnClickListener {
                    click(offer)
                }
                binding.enabledSwitch.setOnClickListener(
                    MultiActionClickListener(1, click, offer),
                )
                binding.centreText.text = offer.centre
                binding.dateText.text =
                    offer.date
                        .atOffset(
                            ZoneOffset.UTC,
                        ).toLocalDateTime()
                        .format(
                            DateFormats.displayFormatter,
                        )
                // The listener is replaced before isChecked is assigned. Setting the state below
                // then also syncs bellIcon to offer.slotPaid, and a recycled row's old listener
                // never sees the new value.
                binding.enabledSwitch.setOnCheckedChangeListener { _, isChecked ->
                    binding.bellIcon.isSelected =
                        isChecked
                }
                binding.enabledSwitch.isChecked = offer.slotPaid
            }
        }
    }

    /**
     * Create view holder layout for individual list items based on view type.
     *
     * Parameters:
     *  - parent: parent view group
     *  - type: type of view to create (TYPE_ACTIVE, TYPE_EXPIRED, or any other value for the expired offers banner)
     *
     * Returns: a ViewHolder to form the list
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (type) {
            TYPE_ACTIVE -> {
                // Inflating with attachToRoot false lets the RecyclerView attach the view itself
                // while still using the parent's layout parameters.
                val binding = BookingPromptBinding.bind(inflater.inflate(R.layout.list_item_active_offer, parent, false))
                ActiveOfferViewHolder(
                    binding,
                )
            }

            TYPE_EXPIRED -> {
                val binding = ReminderRowBinding.bind(inflater.inflate(R.layout.list_item_expired_offer, parent, false))
                ExpiredOfferViewHolder(binding)
            }

            else -> {
                // Inflating the expired banner and setting the annotated parts of its text in bold
                val root = inflater.inflate(R.layout.list_item_expired_offer_banner, parent, false)
                // A banner layout without the explanation view fails at once with the missing
                // resource's name in the message.
                val explanationView =
                    ViewFinder.findChildViewById(root, R.id.text_expired_offers_explanation) as AppCompatTextView?
                        ?: throw NullPointerException(
                            "Missing required view with ID: "
                                .plus(root.resources.getResourceName(R.id.text_expired_offers_explanation)),
                        )
                val text =
                    parent.resources
                        .getText(
                            R.string.below_you_will_find_list_of_test_slots_sent_to_you_earlier,
                        ).toSpannable()
                // The spans come from annotation tags in the string resource; each annotated range
                // is restyled with the bold font, and text without annotations is shown unchanged.
                val annotations = text.getSpans(0, text.length, Annotation::class.java)
                for (annotation in annotations) {
                    val start = text.getSpanStart(annotation)
                    val end = text.getSpanEnd(annotation)
                    val typeface =
                        ResourcesCompat.getFont(
                            parent.context,
                            R.font.encode_sans_700,
                        )
                    text.setSpan(TypefaceColorSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                explanationView.text = text
                // The banner layout's root must be a LinearLayoutCompat, otherwise this cast
                // throws ClassCastException.
                ExpiredBannerViewHolder(root as LinearLayoutCompat)
            }
        }
    }

    /**
     * DiffUtil callback for RecyclerView adapter
     */
    private class OfferDiffCallback : DiffUtil.ItemCallback<OfferItem>() {
        /**
         * DiffUtil calls this only after areItemsTheSame is true, so the same id with any changed
         * field leads to a rebind.
         */
        override fun areContentsTheSame(
            oldItem: OfferItem,
            newItem: OfferItem,
        ): Boolean = oldItem == newItem

        /**
         * Identity is the id alone; two items with equal ids but different offers count as the
         * same row being updated.
         */
        override fun areItemsTheSame(
            oldItem: OfferItem,
            newItem: OfferItem,
        ): Boolean = oldItem.id == newItem.id
    }

    /**
     * ViewHolders for each type: ActiveOffer, ExpiredOffer
     */
    inner class ActiveOfferViewHolder(
        val binding: BookingPromptBinding,
    ) : RecyclerView.ViewHolder(
        binding.root,
    )

    class ExpiredOfferViewHolder(
        val binding: ReminderRowBinding,
    ) : RecyclerView.ViewHolder(
        binding.root,
    ) {
        /**
         * This constant is the view type of banner rows, and onCreateViewHolder's fallback branch
         * creates those rows.
         */
        companion object {
            const val DEFAULT_TYPE = 0
        }
    }
}
