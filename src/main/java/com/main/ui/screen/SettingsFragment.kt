/*
 * Builds a settings screen whose rows, bound in initView, each run their action only inside
 * loadInter's callback, opening pages, dialogs or the update check. Account cancellation and
 * agreement revocation both end, after a confirmation dialog, in a toast and a 3000 ms delayed
 * exitAppTask on exitHandler, which clears push and agreement state and pops all activities.
 * checkUpdate launches a main-dispatcher coroutine whose Job is kept in updateJob so onDestroy can
 * cancel it. The native_mine preference, set true in initView and cleared in onResume, makes the
 * native ad load once per view creation.
 */
package com.main.ui.screen

import web.WebPageLauncher
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.androidx.basis.BasisTask
import com.androidx.utils.PlateInsideActivityUtil
import com.app.dialog.CancelAccountDialog
import com.app.dialog.DeleteUserDialog
import com.app.dialog.VersionDialog
import com.gm.clear.flyingshadows.R
import com.google.gson.Gson
import com.net.api.ApiClientFactory
import com.main.ui.base.BaseFragment
import com.ads.ext.click
import com.ads.ext.loadGGNative
import com.ads.ext.loadInter
import com.model.bean.ConfigValueBean
import com.model.bean.UpdateRequestBean
import com.model.bean.VersionInfo
import com.data.store.AgreementStore
import com.data.store.CacheManager
import com.common.util.AppInfoUtils
import com.common.util.ChannelUtils
import com.common.util.ClickUtils
import com.common.util.SpUtils
import com.common.util.ToastUtils
import com.common.util.UiUtils
import com.common.util.VersionComparator
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.crfivl_jwyderf.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class SettingsFragment : BaseFragment() {
    /**
     * Each dialog is created on first use and reused on later taps, with its listener reassigned
     * before every show.
     */
    var deleteUserDialog: DeleteUserDialog? = null
    var unRegistAccountDialog: CancelAccountDialog? = null
    /**
     * Second step of account cancellation, built by showUnRegistAccountTwo with mode 1.
     */
    private var unRegistAccountDialogTwo: CancelAccountDialog? = null
    var versionDialog: VersionDialog? = null
    /**
     * Holds only the most recent update check, since each checkUpdate call replaces it.
     */
    private var updateJob: Job? = null
    override fun setLayoutResId(): Int {
        return R.layout.crfivl_jwyderf;
    }

    override fun initData() {

    }

    /**
     * Every handler here is registered before the push toggle's stored state is read, and each one
     * logs its event, if any, before loadInter runs.
     */
    override fun initView() {
        // Arms the one-time native ad load that onResume performs, so each newly built view gets
        // one load.
        SpUtils.set("native_mine", true)
        UiUtils.setPaddingSmart(requireActivity(), xgoxkxv_rvou);

        // The boolean from BasisTask decides only whether tiyxh is shown; INVISIBLE still keeps
        // its layout space.
        val result = BasisTask.exeTaskEventResultBoolen(null, 5);

        if (result) {
            tiyxh.visibility = View.VISIBLE
        } else {
            tiyxh.visibility = View.INVISIBLE
        }
        ClickUtils.doubleClick(tiyxh, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // As in every handler below, the action runs inside loadInter's callback, so it
                // happens only when that callback is invoked.
                loadInter(requireActivity()) {
                    requireActivity().startActivity<AboutActivity>()
                }

            }


        });
        ClickUtils.doubleClick(garjg, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    WebPageLauncher.showUrl(
                        requireActivity(),
                        "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                        "备案"
                    )
                }

            }


        })
        ujmkh_jlpkjy.click {
            loadInter(requireActivity()) {
                // Flips the selection first and then stores it, so the view and CacheManager stay
                // in step; for example, selected true becomes false and setPush(false) follows.
                ujmkh_jlpkjy.isSelected = !ujmkh_jlpkjy.isSelected
                CacheManager.getInstance().setPush(ujmkh_jlpkjy.isSelected)

            }

        }
        // Seeds the toggle from the stored push value once per view creation.
        ujmkh_jlpkjy.isSelected = CacheManager.getInstance().push
        ClickUtils.doubleClick(qhdrxq_qndkrk, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // Logged before loadInter, so the tap is counted even if the update check never
                // runs.
                MobclickAgent.onEvent(requireActivity(), "jcgx")
                loadInter(requireActivity()) {
                    checkUpdate()
                }
            }
        });
        ClickUtils.doubleClick(rpvtrrd, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yhxy")
                loadInter(requireActivity()) {
                    WebPageLauncher.showAssetPage(requireActivity(), "user_agreement", "用户协议")
                }

            }
        });
        ClickUtils.doubleClick(dwoxo, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "gywm")
                loadInter(requireActivity()) {
                    requireActivity().startActivity<FeedbackActivity>()
                }

            }
        });
        ClickUtils.doubleClick(ahhsg_cons, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "yjfk")
                loadInter(requireActivity()) {
                    requireActivity().startActivity<ThirdPartySdkActivity>()
                }

            }
        });
        ClickUtils.doubleClick(hpwzg, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "ysxy")
                loadInter(requireActivity()) {
                    WebPageLauncher.showAssetPage(requireActivity(), "privacy_agreement", "隐私协议")
                }

            }
        });
        ClickUtils.doubleClick(eevddxn, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "zhzx")
                loadInter(requireActivity()) {
                    // First confirmation step uses mode 0; agreeing chains to the second dialog
                    // rather than exiting directly.
                    if (unRegistAccountDialog == null) {
                        unRegistAccountDialog = CancelAccountDialog(requireActivity(), 0)
                    }
                    unRegistAccountDialog!!.setSureListen(object : CancelAccountDialog.OnClickListen {
                        override fun onClickAgree() {
                            showUnRegistAccountTwo()
                        }
                    })
                    unRegistAccountDialog!!.show()
                }

            }
        });
        ClickUtils.doubleClick(ulbbf_bdesg, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    WebPageLauncher.showAssetPage(
                        requireActivity(),
                        "sdk_list_agreement",
                        "第三方SDK列表"
                    )
                }

            }
        });
        ClickUtils.doubleClick(pylcxrn, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    WebPageLauncher.showAssetPage(
                        requireActivity(),
                        "detailed_list_agreement",
                        "收集个人信息明示清单"
                    )
                }

            }
        });
        ClickUtils.doubleClick(srvjkj, object : ClickUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(requireActivity(), "cxxy")
                loadInter(requireActivity()) {
                    // Confirming here revokes the agreement through the same delayed exitAppTask
                    // used by account cancellation.
                    if (deleteUserDialog == null) {
                        deleteUserDialog = DeleteUserDialog(requireActivity())
                    }
                    deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                        override fun onClickSure() {
                            Toast.makeText(
                                requireActivity(),
                                "已撤销协议，3s后将自动退出应用",
                                Toast.LENGTH_SHORT
                            ).show()
                            // The 3000 ms delay matches the 3 s the toast announces.
                            exitHandler.postDelayed(exitAppTask, 3000)
                        }

                    })
                    deleteUserDialog!!.show()
                }

            }
        });

    }


    /**
     * Second confirmation of account cancellation; only agreeing here schedules the exit.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = CancelAccountDialog(
                requireActivity(), 1
            )
        }
        unRegistAccountDialogTwo!!.setSureListen(object : CancelAccountDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(requireActivity(), "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // Same delayed exit as the agreement revocation path.
                exitHandler.postDelayed(exitAppTask, 3000)
            }

        })
        unRegistAccountDialogTwo!!.show()
    }


    /**
     * Every negative outcome shows the same "already latest" toast; a failed request or bad data
     * shows a failure toast instead. A null versionInfo and a null versionId return with no
     * message.
     */
    internal fun checkUpdate() {
        // A fixed source and config key plus the device channel identify which version record the
        // server returns.
        var bean=UpdateRequestBean()
        bean.appSource="fyql"
        bean.channelName=ChannelUtils.getChannel(requireActivity())
        bean.configKey="version_message_info"
        // This runs on the main dispatcher. onDestroy cancels it, so the work after the suspend
        // point does not run for a fragment that is gone.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // A new service is built for every check.
                var mApi = ApiClientFactory(2).getService()
                val result = mApi.getUpdate(bean);
                // A non-200 code counts as no update, so the user sees the latest-version toast,
                // not the failure toast.
                if(result.code!=200){
                    ToastUtils.showShort("您已是最新版本");
                    return@launch;
                }
                if(result.data == null ){
                    ToastUtils.showShort("您已是最新版本");
                    return@launch;

                }
                // The cast means data of another type throws and ends in the catch's failure
                // toast.
                val configValueBean = result.data as ConfigValueBean
                if(configValueBean.configValue.isNullOrEmpty()){
                    ToastUtils.showShort("您已是最新版本");
                    return@launch;
                }
                // Parsing runs before the status check, so malformed JSON reaches the failure
                // toast even when status is not 1.
                val versionInfo = Gson().fromJson(configValueBean.configValue, VersionInfo::class.java)
                // Only status 1 lets the record offer an update.
                if(configValueBean.status!=1){
                    ToastUtils.showShort("您已是最新版本");
                    return@launch;
                }
                if (versionInfo == null) {
                    return@launch;
                } else if (versionInfo.versionId == null) {
                    return@launch;
                }
                // The remote versionId is compared with the installed version name; for example,
                // when hasUpdate returns true the dialog is built, and when it returns false the
                // latest-version toast shows.
                if (VersionComparator.hasUpdate(
                        AppInfoUtils.getAppVersionName(),
                        versionInfo.versionId!!
                    )
                ) {
                    // The !! on these fields means a missing body, URL or mustUpdate flag throws
                    // here and ends in the catch's failure toast.
                    versionDialog = VersionDialog(
                        requireActivity(),
                        versionInfo.versionId!!,
                        versionInfo.versionBody!!,
                        versionInfo.downloadUrl!!,
                        versionInfo.mustUpdate!!
                    )
                    // The new dialog replaces any earlier one held in versionDialog.
                    versionDialog!!.show()
                } else {
                    ToastUtils.showShort("您已是最新版本");
                }
            }
            catch (e: Exception) {
                // Cancellation from onDestroy is swallowed silently, so leaving the screen
                // mid-request shows no network error.
                if (e !is CancellationException) ToastUtils.showShort("检查更新失败，请检查网络");
            }


        }
    }


    /**
     * Bound to the main looper, so exitAppTask runs on the UI thread.
     */
    val exitHandler = Handler(Looper.getMainLooper())
    /**
     * Clearing all pending posts first means that if both exit paths were confirmed within 3 s,
     * the first run removes the second and the task runs once.
     */
    val exitAppTask = Runnable {
        exitHandler.removeCallbacksAndMessages(null)

        // Push is turned off along with the agreement, so both are reset when the app next starts.
        CacheManager.getInstance().setPush(false);

        AgreementStore.saveAgreement(false);
        // Closing every tracked activity is what ends the app.
        PlateInsideActivityUtil.getInstance().popAllActivity();

    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the pending update check so no toast or dialog runs against a destroyed fragment.
        updateJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // 仅在首次显示时加载一次
        if (SpUtils.getBoolean("native_mine")) {

            // Cleared before the load, so a later resume, such as returning from AboutActivity,
            // skips it until initView sets the flag again.
            SpUtils.set("native_mine", false)
            requireActivity().loadGGNative(lehvkqf_qepet)
        }




    }
}
