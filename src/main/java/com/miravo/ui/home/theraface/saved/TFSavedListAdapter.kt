/*
 * Shows saved routine cards in a RecyclerView, one row per card, with title, rounded image,
 * attachment icons and total duration. The caller sets the list with setList, can change it with
 * removeItem or clear, and registers one OnItemClickListener. Each change redraws the whole list.
 * Every bind reapplies all row content, and the icon row is emptied first because recycled rows
 * keep the views added for an earlier card.
 */
package com.miravo.ui.home.theraface.saved

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.miravo.R
import com.miravo.databinding.ItemSavedRoutineBinding
import com.miravo.datarepo.RoutineRepo
import com.miravo.datarepo.api.retrofit.model.base.imageUrl
import com.miravo.datarepo.consts.supporteddevices.DeviceAttachments
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard
import com.miravo.ui.home.theraface.routine.model.getAttachments
import com.miravo.ui.home.theraface.routine.model.getTotalDuration
import com.miravo.utils.setGlideUrlImage
import com.miravo.utils.setMargin
import com.miravo.utils.TheraBodyUtils
import com.miravo.utils.toPx
import com.google.android.flexbox.FlexboxLayout

class TFSavedListAdapter(
  internal var context: Context
) :
  RecyclerView.Adapter<TFSavedListAdapter.MyViewHolder>() {
  /**
   * After setList this is the caller's own list object, so removeItem and clear change that list
   * too.
   */
  private var savedList: ArrayList<TFRoutineCard> = ArrayList()
  private var onItemClickListener: OnItemClickListener? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
    val binding =
      ItemSavedRoutineBinding.inflate(LayoutInflater.from(context), parent, false)
    return MyViewHolder(binding)
  }

  fun setList(cardList: ArrayList<TFRoutineCard>) {
    savedList = cardList
    notifyDataSetChanged()
  }

  fun getAllList(): List<TFRoutineCard> {
    return savedList
  }

  /**
   * Removes the first element equal to the card. If there is no match, nothing is removed, but the
   * list is still redrawn.
   */
  fun removeItem(card: TFRoutineCard) {
    savedList.remove(card)
    notifyDataSetChanged()
  }

  fun clear() {
    savedList.clear()
    notifyDataSetChanged()
  }

  fun setOnClickListener(itemClickListener: OnItemClickListener) {
    onItemClickListener = itemClickListener
  }

  override fun getItemCount(): Int {
    return savedList.size
  }

  override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
    val card = savedList[holder.bindingAdapterPosition]
    holder.bind(card, onItemClickListener)
  }

  class MyViewHolder(itemBinding: ItemSavedRoutineBinding) :
    RecyclerView.ViewHolder(itemBinding.root) {
    internal var binding: ItemSavedRoutineBinding = itemBinding
    fun bind(itemData: TFRoutineCard, onItemClickListener: OnItemClickListener?) {
      binding.lblTitle.text = itemData.title
      // Center-crop is applied first, then 8 dp rounded corners, so the cropped image is what gets
      // rounded.
      val listOf = listOf<BitmapTransformation>(
        CenterCrop(), RoundedCorners(8.toPx().toInt())
      )
      binding.ivIcon.setGlideUrlImage(
        itemData.imageUrl, transformation = listOf, customErrorBg = R.drawable.ic_radius_no_image_dark_8
      )
      // The placeholder is also set as the background, so it shows behind the image while the
      // image loads.
      binding.ivIcon.setBackgroundResource(R.drawable.ic_radius_no_image_dark_8)

      addAttachmentIcons(itemData)
      // Add a small top margin to the attachments when the bottom content wraps onto several lines
      binding.flextBottomContent.post {
        val layoutParams = binding.flexAttachment.layoutParams as FlexboxLayout.LayoutParams?
        if (binding.flextBottomContent.flexLines.size > 1) {
          layoutParams?.topMargin = 2.toPx().toInt()
        } else {
          layoutParams?.topMargin = 0
        }
        binding.flexAttachment.layoutParams = layoutParams
      }
      // The card's total duration goes through getMilliseconds(0, …) and then
      // getMinFromMilliseconds, and the whole-number result fills the minutes string.
      binding.lblDuration.text = itemView.context.getString(
        R.string.ra_my_stats_monthly_statistics_total_time_min, TheraBodyUtils.getMinFromMilliseconds(
          TheraBodyUtils.getMilliseconds(0, itemData.getTotalDuration().toLong())
        ).toString()
      )
      // layoutPosition is read when the click happens, not when the row is bound, so it follows
      // later moves of the row.
      binding.ivOption.setOnClickListener {
        onItemClickListener?.onOptionClick(layoutPosition, itemData)
      }
      binding.root.setOnClickListener {
        onItemClickListener?.onItemClick(layoutPosition, itemData)
      }
    }

    /**
     * Adds icons in the order given by getAllTherafaceAttachments, not in the card's own order.
     * Each icon is tagged with its drawable id, so a device attachment matched by several of the
     * card's ids shows once. For example, card ids [a, b], both in one attachment's ids, give a
     * single icon.
     */
    private fun addAttachmentIcons(itemData: TFRoutineCard) {
      val flexAttachment = binding.flexAttachment
      binding.flexAttachment.removeAllViews()

      for (attachment in DeviceAttachments.getAllTherafaceAttachments()) {
        for (s in itemData.getAttachments()) {
          if (attachment.ids.contains(s)) {
            val attachmentImage = getAttachmentImage(attachment.iconRes)
            attachmentImage.tag = attachment.iconRes

            if (binding.flexAttachment.children.none { it.tag == attachmentImage.tag }) {
              binding.flexAttachment.addView(attachmentImage)
            }
          }
        }
      }
      // The audio icon is appended after the attachment icons and skips the duplicate-tag check,
      // and audio routines always show the dot.
      if (RoutineRepo.isTFAudioRoutine(itemData)) {
        val attachmentImage = getAttachmentImage(R.drawable.ic_tf_audio)
        binding.flexAttachment.addView(attachmentImage)
        binding.imgDot.visibility = View.VISIBLE
      } else {
        // For other routines the dot shows only when the card has at least one attachment id, even
        // if none of those ids matched an icon.
        if (itemData.getAttachments().isEmpty()) {
          binding.imgDot.visibility = View.GONE
        } else {
          binding.imgDot.visibility = View.VISIBLE
        }
      }
    }

    /**
     * Returns an 18 dp square icon, stretched to fill with FIT_XY, with 2 dp start and 1 dp end
     * margins.
     */
    private fun getAttachmentImage(resourceId: Int): ImageView {
      val view = ImageView(itemView.context)
      view.setImageResource(resourceId)
      view.layoutParams = LinearLayout.LayoutParams(
        18.toPx().toInt(), 18.toPx().toInt()
      )
      view.scaleType = ImageView.ScaleType.FIT_XY
      view.setMargin(2.toPx().toInt(), 0, 1.toPx().toInt(), 0)
      return view
    }
  }

  /**
   * Both callbacks receive the row's layout position at click time along with the bound card.
   */
  interface OnItemClickListener {
    fun onItemClick(position: Int, libraryCard: TFRoutineCard)
    fun onOptionClick(position: Int, libraryCard: TFRoutineCard)
  }
}
