package com.miravo.ui.home.theragunwave.routines.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.miravo.datarepo.api.retrofit.model.LibraryCard
import com.miravo.datarepo.api.retrofit.model.base.BaseLibraryCardModel
import com.miravo.ui.base.viewholder.BaseViewHolder
import com.miravo.ui.home.goggles.routines.adapter.GogglesTheramindItemVH
import com.miravo.ui.home.goggles.routines.model.GogglesRoutineCard
import com.miravo.ui.home.theraface.routine.adapter.TFRoutineItemVH
import com.miravo.ui.home.theraface.routine.model.TFRoutineCard

class ChildRoutinesAdapter(internal var context:Context): RecyclerView.Adapter<BaseViewHolder>() {
    companion object {
        const val THERAGUN_WAVE = 0
        const val GOGGLES_TERAMIND_ROUTINES = 1
        /**
         * Each constant here must be returned by getItemViewType and handled in
         * onCreateViewHolder, otherwise creation throws.
         */
        const val THERA_FACE_ROUTINES = 3
    }
    private var cardList: List<BaseLibraryCardModel> = arrayListOf()
    private var childCardItemSize: String? = null
    /**
     * Holders capture this listener when they bind, so rows bound before setOnClickListener keep
     * the old no-op listener.
     */
    private var onItemClickListener: ((BaseLibraryCardModel, Int) -> Unit) = { _, _ -> }

    /** This method sets data and card item size type to the adapter */
    fun setList(cardList: List<BaseLibraryCardModel>, childCardItemSize: String) {
        this.cardList = cardList
        this.childCardItemSize = childCardItemSize
        // The whole list is replaced, so every row is rebound; the caller's list is kept by
        // reference.
        notifyDataSetChanged()
    }
    /** This method is used to handle the item click */
    fun setOnClickListener(onItemClicksListener:((BaseLibraryCardModel, Int) -> Unit)){
        onItemClickListener = onItemClicksListener
    }
    /** In this callback we create the view holder*/
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType){
            THERAGUN_WAVE -> TheragunWaveRoutineItemVH.createViewHolder(inflater, parent)
            GOGGLES_TERAMIND_ROUTINES -> GogglesTheramindItemVH.createViewHolder(inflater, parent)
            THERA_FACE_ROUTINES -> TFRoutineItemVH.createViewHolder(inflater, parent)
            else -> throw IllegalArgumentException("The viewtype value of $viewType is not supported")
        }
    }

    override fun getItemCount(): Int {
       return cardList.size
    }
    /** in this callback we bind the items */
    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: Int) {
        val data = cardList[position]
        // Rows exist only after setList, which also sets the size type, so the empty fallback
        // never applies there.
        viewHolder.bind(data, onItemClickListener, childCardItemSize?:"") // we send the data, the onitemclickcallback and childCardItemSize so it helps to set the data accordingly
    }

    /** return the view type here based on the type of data*/
    override fun getItemViewType(position: Int): Int {
        // Card types not listed fall back to the wave holder, whose bind fills in only LibraryCard
        // data.
        return when(cardList[position]){
            is LibraryCard -> THERAGUN_WAVE
            is TFRoutineCard -> THERA_FACE_ROUTINES
            is GogglesRoutineCard -> GOGGLES_TERAMIND_ROUTINES
            else -> THERAGUN_WAVE
        }
    }
}
