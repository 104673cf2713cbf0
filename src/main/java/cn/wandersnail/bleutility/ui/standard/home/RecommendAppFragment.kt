/*
 * Shows a vertical list of recommended apps taken from the app config. Each row is filled through
 * data binding, and Glide loads its icon. Tapping a row opens an app market for that app.
 * onViewCreated builds the adapter once, and uses an empty list when either the config or its list
 * is null. The click handler reads the app from the row binding, so it uses whichever app
 * onBindViewHolder last put on that recycled row.
 */
package cn.wandersnail.bleutility.ui.standard.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bleutility.data.remote.entity.RecommendApp
import cn.wandersnail.bleutility.databinding.RecommendAppFragmentBinding
import cn.wandersnail.bleutility.databinding.RecommendAppItemBinding
import cn.wandersnail.bleutility.model.AppConfigHelper
import cn.wandersnail.bleutility.ui.standard.BaseSimpleBindingFragment
import cn.wandersnail.internal.utils.MarketUtil
import cn.zfs.bledebugger.R
import com.bumptech.glide.Glide

class RecommendAppFragment : BaseSimpleBindingFragment<RecommendAppFragmentBinding>() {

    inner class ViewHolder(val itemBinding: RecommendAppItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    inner class Adapter(private val apps: List<RecommendApp>) : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return apps.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val app = apps[position]
            holder.itemBinding.app = app
            // Rows are recycled, so clearing the icon when there is no URL keeps the previous
            // app's image or pending load off this row.
            if (app.iconUrl != null) {
                Glide.with(this@RecommendAppFragment).load(app.iconUrl).into(holder.itemBinding.icon)
            } else {
                Glide.with(this@RecommendAppFragment).clear(holder.itemBinding.icon)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = RecommendAppItemBinding.inflate(layoutInflater, parent, false)
            // The listener is attached once per created row and reads binding.app only at click
            // time, so it always uses the currently bound app.
            binding.root.setOnClickListener {
                // If any field is null, the !! throws. That exception, or any failure from the
                // market call, is caught and ignored, so the tap just does nothing.
                try {
                    MarketUtil.navigateToAppMarket(
                        requireContext(),
                        binding.app!!.packageName!!,
                        binding.app!!.markets!!,
                        binding.app!!.detailUrl!!
                    )
                } catch (e: Exception) {
                    //ignore
                }
            }
            return ViewHolder(binding)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.recommend_app_fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = Adapter(AppConfigHelper.appConfig?.recommendApps ?: emptyList())
    }
}
