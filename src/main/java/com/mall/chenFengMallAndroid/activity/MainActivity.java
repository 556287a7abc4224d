/*
 * Runs the main screen of the shopping app: a bottom navigation bar switches among four fragments
 * held in one container. Every tab switch goes through setSelectFragment, which looks up fragments
 * by the tag "fragment" plus their index and hides the previous one instead of removing it.
 * lastPosition is the shared state that links tab switching, the "my" tab login guard, onNewIntent
 * and saved instance state. On the first launch, a consent dialog must be accepted, or the
 * activity closes.
 */
package com.mall.chenFengMallAndroid.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.mall.chenFengMallAndroid.R;
import com.mall.chenFengMallAndroid.activity.user.UserLoginActivity;
import com.mall.chenFengMallAndroid.fragment.CategoryFragment;
import com.mall.chenFengMallAndroid.fragment.HomeFragment;
import com.mall.chenFengMallAndroid.fragment.MyFragment;
import com.mall.chenFengMallAndroid.fragment.ShoppingCartFragment;
import com.mall.chenFengMallAndroid.util.LogUtil;
import com.xuexiang.xui.widget.dialog.DialogLoader;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    //  底部导航栏组件
    BottomNavigationView bottomNavigationView;

    //  存放各个页面
    private List<Fragment> mFragments;
    //  最后显示的页面，用于隐藏
    private Fragment hideFragment;
    //  点击的页面
    private Fragment currentFragment;
    //  上一次选中的页面位置
    private int lastPosition;

    // 用户信息SharedPreference
    SharedPreferences sharedPreferences;

    /**
     * The lint suppression is needed because the selection listener switches on R.id values, which
     * are not compile-time constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, and initData must fill mFragments before
        // setSelectFragment reads from it.
        setContentView(R.layout.activity_main);

        // 初始化组件
        bottomNavigationView = findViewById(R.id.bottomNav);

        // 取消item的tint
        bottomNavigationView.setItemIconTintList(null);

        // 初始化fragment数据
        initData();

        // 默认选择fragmentHome
        if (savedInstanceState == null) {
            // On a fresh start lastPosition is still 0, so setSelectFragment takes the position ==
            // lastPosition branch and adds HomeFragment under the tag "fragment0".
            setSelectFragment(0);
        } else {
            // 重建时页面由FragmentManager恢复，取回重建前显示的页面位置
            lastPosition = savedInstanceState.getInt("lastPosition");
        }

        // 获取SharedPreference
        sharedPreferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // 未登录时点击“我的”跳转到登录页面
        Menu menu = bottomNavigationView.getMenu();
        // Index 3 is the fourth menu item, which the code treats as the "my" tab, the same index
        // that setSelectFragment(3) and onNewIntent use.
        MenuItem menuItem = menu.getItem(3);
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // An id of 0, which is also the default when the key is absent, means no user is
                // logged in.
                int userId = sharedPreferences.getInt("id", 0);
                if (userId == 0) {
                    Intent intent = new Intent(MainActivity.this, UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    // Returning false lets the normal selection continue, so the selection
                    // listener below switches to the "my" fragment.
                    return false;
                }
                // Returning true consumes the click, so the tab selection does not change and the
                // current fragment stays visible while the login screen opens.
                return true;
            }
        });
        // 选中菜单栏监听事件
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Menu ids map to list indices fixed by initData: home 0, category 1, shopping
                // cart 2, my 3. An id not listed selects nothing but still returns true.
                switch (item.getItemId()) {
                    case R.id.category:
                        setSelectFragment(1);
                        break;
                    case R.id.home:
                        setSelectFragment(0);
                        break;
                    case R.id.my:
                        setSelectFragment(3);
                        break;
                    case R.id.shopping_cart:
                        setSelectFragment(2);
                        break;
                }
                // Returning true tells the navigation view to mark the tapped item as selected.
                return true;
            }
        });

        // 首次启动时显示用户协议与隐私政策
        SharedPreferences statementPreferences = getSharedPreferences("statement", MODE_PRIVATE);
        // The default of false means a missing key, as on first install, counts as not yet agreed.
        Boolean isRead = statementPreferences.getBoolean("isRead", false);

        // This check runs in every onCreate, so the dialog is shown again after recreation or a
        // relaunch until the user agrees.
        if (!isRead) {
            String content = "晨风易购APP用户协议与隐私政策\n" +
                    "尊敬的登记注册身份验证APP用户（以下统称“您”），为了便于您使用登记注册身份验证APP（以下简称“本应用”），本应用将按照《晨风易购APP用户隐私政策》(以下简称“本政策”)约定，收集、使用、存储和对外提供您的用户信息。本政策适用于您通过任何方式访问和使用本应用。\n" +
                    "您在访问和使用本应用的产品或服务时，本应用需要按照《中华人民共和国民法典》、《中华人民共和国网络安全法》等国家法律法规的相关要求收集、存储、使用、共享您的信息，以便向您提供服务及提升服务质量，本应用希望通过本政策向您说明：在您使用本应用的产品或服务时，本应用会收集哪些数据、为什么收集这些数据、会利用这些数据做什么以及本应用如何保护这些数据。本政策与您所使用的本应用的产品或服务息息相关，对于您行使用户权利及保护您的用户信息至关重要，请您在访问和使用本应用的产品或服务前认真阅读并充分理解本政策所写明的内容。\n" +
                    "请您仔细阅读本政策，并确定理解本应用对您的信息的处理规则。如您点击“同意”并确认提交、使用本应用或在本应用更新本政策后（本应用会及时通知您更新的情况）继续使用本应用，即视为您同意本政策(含更新版本)内容，并且同意本应用按照本政策收集、使用、保存和对外提供您的用户信息。\n" +
                    "请您注意本政策中加粗部分的个人信息均为您的敏感信息，加粗部分系统权限为敏感权限，请您在提供以上信息或对以上权限进行授权前谨慎考虑。\n" +
                    "您可以根据以下索引阅读相应章节，进一步详细了解本应用隐私政策的具体约定：\n" +
                    "一、本应用如何收集与使用您的用户信息\n" +
                    "二、本应用如何使用 Cookies 和同类技术\n" +
                    "三、本应用如何共享、转让和公开披露您的用户信息\n" +
                    "四、本应用如何保存您的用户信息\n" +
                    "五、您如何管理您的用户信息\n" +
                    "六、征得授权同意的例外\n" +
                    "七、本应用如何保护您的用户信息\n" +
                    "八、本应用如何保护未成年人信息\n" +
                    "九、您的用户信息如何储存及转移\n" +
                    "十、本政策如何更新\n" +
                    "十一、如何联系本应用\n" +
                    "十二、其它\n" +
                    "一、如何收集与使用您的用户信息\n" +
                    "（一）责任说明\n" +
                    "本应用负责收集、管理及维护用户真实信息，以及您在本应用产生的行为信息；根据国家政务服务平台统一身份认证要求，国家政务服务平台会共享您的用户信息或进行二次认证；根据业务需要，您用户信息和实名验证信息会共享到您的企业登记注册业务中。\n" +
                    "（二）信息的收集\n" +
                    "为保障您使用本应用过程的安全性，改善您的使用体验，本应用会收集、使用和保存下列与您有关的个人信息。如果您不提供相关信息，您将无法享受本应用提供的以下对应服务：\n" +
                    "1.当您登录本应用时，您需要向本应用主动输入您的证件号码+密码；如您不提供上述信息，本应用将无法向您提供实名认证、是否参与企业登记注册及其它需登录才可使用的服务。\n" +
                    "2.当您重置本应用登录密码时，您需要向本应用授权获取或主动输入您的姓名、证件号码信息，同时同意本应用对您提供的有关信息进行有效性核验。\n" +
                    "3.当您首次下载并使用本应用时，需要您授权本应用使用您的无线/数据网络、您设备上照片、媒体内容和文件访问权限、设备信息权限，提供APP中服务使用和消息通知服务使用。\n" +
                    "4.当您使用人脸识别功能时，需要您授权本应用使用您的相机权限，您同意本应用将您向本应用提供的人像信息与法律法规允许的机构或政府机关授权的机构进行对比核验，确认当前登录的账号是否是您本人正在操作。如果您不使用人脸识别功能，则无需提供相关信息。\n" +
                    "5.当您使用实名认证功能时，本应用会收集您的真实姓名、证件号码、手机号码、面部图像（视频）信息。您需要向本应用授权获取或您按照页面提示文字主动输入以上全部或部分信息，同时授权本应用访问您的相机。您同意本应用将您向本应用提供的姓名和证件号码与法律法规允许的机构或政府机关授权的机构进行对比核验。如果您不使用实名认证功能，则无需提供相关信息。\n" +
                    "6.为了更方便地使用本应用服务，以下情形中，您可选择是否授权本应用收集、使用您的用户信息：\n" +
                    "（1）基于麦克风的相关功能/服务：您可以使用语音阅读服务。\n" +
                    "（2）基于相机（摄像头）的相关功能/服务：您可以使用扫一扫、身份识别、证件上传、健康证明上传、人脸识别认证等服务。\n" +
                    "（3）基于相册（图片库）的相关功能/服务：您可以使用图片上传、扫一扫、身份识别、证件上传、健康证明上传等服务。\n" +
                    "（4）基于地理位置的功能：您可以开启定位服务，以便进行位置查询等。\n" +
                    "（5）基于存储的相关功能/服务：您可以保存本应用中办事预约的信息、健康码服务、便民服务中的证明下载（如电子身份证副本、电子营业执照副本）。\n" +
                    "（6）基于电话的相关功能/服务：在使用相关便民服务，如12345热线、官方服务热线等服务，可通过使用拨打热线电话进行咨询。\n" +
                    "（7）基于网络通讯的功能：您开通本应用的网络通讯功能后，才能通过本应用客户端获取APP服务端系统提供的各类服务。\n" +
                    "7.如本应用在使用您的用户信息，超出了与收集时所声称的目的及具有直接或合理关联的范围，本应用将在使用您的用户信息前，再次向您告知并征得您的明示同意。\n" +
                    "8.当您在使用本应用提供的服务时，如需输入其他自然人的信息，请确保您已就上述信息的使用获得了相关权利人的授权。\n" +
                    "（三）信息的使用\n" +
                    "1.在本应用向您提供政务服务、便民服务期间，您同意授权本应用持续收集您的信息。在符合相关法律法规的前提下，本应用可能将收集的信息用作以下用途：\n" +
                    "（1）向您提供服务（如实名认证信息、用来接受验证码的手机号码，是继续获得服务的前提）。\n" +
                    "（2）满足您的个性化需求。例如，语言设定、个性化的帮助服务和指示，或对您和其他用户做出其他方面的回应\n" +
                    "（3）服务优化和开发。例如，本应用会根据本应用系统响应您的需求时产生的信息，优化本应用的服务，但这些信息不会包含您的任何身份识别信息。\n" +
                    "（4）保护您或其他用户或公众的人身财产安全免遭侵害，更好地预防钓鱼网站、欺诈、网络漏洞、计算机病毒、网络攻击、网络侵入等安全风险，更准确地识别违反法律法规或本应用相关协议、规则的情况，本应用可能使用您的账号信息、并整合设备信息、有关网络日志以及有关政府机构、合作伙伴分享的信息，来判断您账号风险、进行身份验证、安全事件的检测及防范，并依法采取必要的记录、审计、分析、处置措施。例如，本应用会将您的信息用于身份验证、安全防范、投诉处理、纠纷协调、诈骗监测等用途。\n" +
                    "2.您授权同意的以及法律法规规定的其它用途。\n" +
                    "二、本应用如何使用 Cookies 和同类技术\n" +
                    "本应用可能会通过 Cookies（储存在用户本地终端上的数据）和其他相关技术收集和使用您的信息。本应用使用 Cookies 的具体用途包括：\n" +
                    "（1）记住您的身份。例如：Cookies 有助于本应用辨认您作为本应用的注册用户的身份。\n" +
                    "（2）分析您使用本应用服务的情况，以便为您提供更加周到的个性化服务，包括定制化页面、推荐等服务。\n" +
                    "（3）您可以通过浏览器等设置拒绝或管理 Cookies。但请注意，如果停用 Cookies，您有可能无法享受最佳的服务体验，某些功能的可用性可能会受到影响。\n" +
                    "三、本应用如何共享、转让和公开披露您的用户信息\n" +
                    "（一）共享\n" +
                    "本应用不会与本应用以外的公司、组织和个人共享您的用户信息，但会遵循以下原则：\n" +
                    "1.在获取明确同意的情况下共享：获得您的明确同意后，本应用会与其他方共享您的用户信息。\n" +
                    "2.在法定情形下的共享：本应用可能会根据法律法规规定、诉讼争议解决需要，或按行政、司法机关依法提出的要求，对外共享您的用户信息。\n" +
                    "3.为了促成办理服务或协助解决争议，某些情况下只有共享您的用户信息，才能促成办理或处理您与他人的纠纷或争议。\n" +
                    "4.本应用可能会向移动运营商提供您的部分账号信息，以便及时向您的移动设备发送消息或服务通知。\n" +
                    "（二）转让\n" +
                    "本应用不会将您的用户信息转让给任何公司、组织机构和个人。但以下情况除外：\n" +
                    "1.事先获得您的同意。\n" +
                    "2.根据适用的法律法规、法律程序的要求、强制性的行政或司法要求所必须的情况进行提供\n" +
                    "（三）公开披露\n" +
                    "本应用仅会在以下情况下，公开披露您的用户信息：\n" +
                    "1.获得您明确同意或基于您的主动选择，本应用可能会公开披露您的用户信息。\n" +
                    "2.如果本应用确定您出现违反法律法规或严重违反本应用相关协议规则的情况，或为保护本应用或公众的人身财产安全免遭侵害，本应用可能依据法律法规，遵守法院判决、裁定或其他法律程序的规定，遵守相关政府机关或其他有权机关的要求或本应用相关协议规则公开披露您的用户信息，包括相关违规行为以及本应用已对您采取的措施。\n" +
                    "3.根据国家政策安排或法律规定，本应用以及有关政府机构有可能进行组织架构调整、资产调配、转让或类似的交易，您的信息有可能作为其中一部分而被转移。本应用将遵守相关法律法规的要求，在转移前通知您，确保信息在转移时的机密性，以及变更后继续履行相应责任和义务。\n" +
                    "（四）共享、转让、公开披露用户信息时事先征得授权同意的例外\n" +
                    "以下情形中，共享、转让、公开披露您的用户信息无需事先征得您的授权同意：\n" +
                    "1.与国家安全、国防安全有关的；\n" +
                    "2.与公共安全、公共卫生、重大公共利益有关的；\n" +
                    "3.与犯罪侦查、起诉、审判和判决执行等有关的；\n" +
                    "4.出于维护您或其他个人的生命、财产等重大合法权益但又很难得到本人同意的；\n" +
                    "5.您自行向社会公众公开的用户信息；\n" +
                    "6.从合法公开披露的信息中收集用户信息的，如合法的新闻报道、政府信息公开等渠道；\n" +
                    "7.与本应用履行法律法规规定以及行业主管部门规定的义务相关的其他情形。\n" +
                    "四、本应用如何保存您的用户信息\n" +
                    "本应用在中华人民共和国境内收集和产生的用户信息将存储在中华人民共和国境内。本应用仅在本政策所述目的所必需期和法律法规规定的时限内保存您的用户信息，超出保存期限后，本应用将对所收集的信息进行匿名化处理。\n" +
                    "您在使用本应用服务期间，本应用将持续为您保存您的用户信息。超出上述用户信息保存期限后，本应用会对您的用户信息进行删除或匿名化处理。\n" +
                    "在下列情况下，且仅出于下列情况相关的目的，我们有可能需要较长时间保留您的信息或部分信息：\n" +
                    "1.遵守适用的法律法规等有关规定。\n" +
                    "2.遵守法院判決、裁定或其他法律程序的要求。\n" +
                    "3.遵守相关政府机关或其他有权机关的要求。\n" +
                    "4.我们有理由确信需遵守法律法规等有关规定。\n" +
                    "5.为执行相关服务协议或本隐私政策、维护社会公共利益、处理投诉或纠纷，保护我们的客户我们或我们的关联公司、其他用户或雇员的人身和财产安全或合法权益所合理必需的用途。\n" +
                    "五、您如何管理您的用户信息\n" +
                    "（一）查看及修改您的用户信息\n" +
                    "1.您登录本应用后，可以在“我的-个人中心”中，查看或自行修改您的用户信息资料、预留身份信息；\n" +
                    "2.您可以在“我的-个人中心-修改密码”中，查看或重置登录密码。\n" +
                    "3.您可以在“我的-设置-关于我们-隐私政策”中查看最新版本的本应用用户隐私政策。\n" +
                    "4.更正或补充您的用户信息：当您发现本应用处理的关于您的用户信息有错误时，您有权要求本应用做出更正或补充。\n" +
                    "（二）改变您授权同意的范围或撤回您的授权\n" +
                    "您可以通过卸载本应用的方式撤回全部隐私授权，本应用将不会再收集、使用或对外提供与该账号相关的个人信息，但您在使用本应用服务期间提供或产生的信息，本应用仍需按照相关要求进行匿名化保存，且在该依法保存的时间内有权机关仍有权依法查询。\n" +
                    "您也可以通过在手机操作系统中修改隐私设置的方式改变部分您授权本应用继续收集用户信息的范围或撤销您的授权。\n" +
                    "当您撤回同意或授权后，本应用无法继续为您提供撤回同意或授权所对应的服务。但您撤回同意或授权的决定，不会影响此前本应用基于您的授权而开展的使用、存储和对外提供您用户信息的处理。\n" +
                    "（三）在访问、修改账号的相关信息时，本应用可能会要求您进行身份验证并审核合法性，以保障账号安全。请您理解，由于技术所限、基于法律法规要求，您的某些请求可能无法进行响应。基于法律法规要求、保障信息安全等正当事由，您的部分信息可能无法访问、修改。\n" +
                    "（四）响应您的上述请求\n" +
                    "为保障安全，您可能需要提供书面请求，或以其他方式证明您的身份。本应用可能会先要求您验证自己的身份，然后再处理您的请求。请您理解，对于某些无端重复、需要过多技术手段、给他人合法权益带来风险或者非常不切实际",
                    positiveBtnText = "同意";
            DialogInterface.OnClickListener onCreateDialogPositiveClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    // commit writes the flag synchronously before the dialog closes, so the next
                    // onCreate sees isRead as true and skips the dialog.
                    statementPreferences.edit().putBoolean("isRead", true).commit();
                    dialog.cancel();
                }
            };
            String negativeBtnText = "取消";
            DialogInterface.OnClickListener onCreateDialogNegativeClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int index) {
                    // Declining closes the activity without saving the flag, so the agreement is
                    // asked for again on the next launch.
                    finish();
                }
            };
            // The dialog is non-blocking: onCreate returns right away, and the home fragment is
            // already added behind it.
            DialogLoader.getInstance().showConfirmDialog(this,
                    content,
                    positiveBtnText,
                    onCreateDialogPositiveClickListener,
                    negativeBtnText,
                    onCreateDialogNegativeClickListener
            );
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible tab so that, after recreation, the next setSelectFragment call hides
        // the fragment the FragmentManager restored under that tag, instead of assuming tab 0.
        outState.putInt("lastPosition", lastPosition);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.v(LogUtil.TAG, "onRestart");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The same activity instance receives this intent, so the existing fragments and
        // lastPosition are reused rather than rebuilt.
        super.onNewIntent(intent);
        if (intent != null) {
            // Each boolean extra defaults to false, so an intent without these extras changes
            // nothing.
            Boolean fromLogin = intent.getBooleanExtra("fromLogin", false);
            Log.v(LogUtil.TAG, fromLogin.toString());
            if (fromLogin.equals(true)) {
                Log.v(LogUtil.TAG, "从登录页面进来");
                // setSelectFragment switches the fragment directly, and setChecked only moves the
                // bar's highlight to match it. Both calls are needed to keep the bar and the
                // container in step.
                setSelectFragment(3);
                bottomNavigationView.getMenu().getItem(3).setChecked(true);
            }
            // The checks run in order my, cart, home. If several extras are true, each switch runs
            // in turn and home, the last one, is what stays visible.
            Boolean shopCart = intent.getBooleanExtra("shopCart", false);
            if (shopCart.equals(true)) {
                setSelectFragment(2);
                bottomNavigationView.getMenu().getItem(2).setChecked(true);
            }

            Boolean home = intent.getBooleanExtra("home", false);
            if (home.equals(true)) {
                setSelectFragment(0);
                bottomNavigationView.getMenu().getItem(0).setChecked(true);
            }
        }
    }

    /**
     * Shows the fragment at position and hides the one at lastPosition, reusing fragments already
     * in the FragmentManager by tag. Fragments are never removed, so each tab keeps its state. For
     * example, with lastPosition 0 and position 2 on the first visit, "fragment0" is hidden and
     * ShoppingCartFragment is added as "fragment2". A later call with position 0 hides "fragment2"
     * and shows "fragment0".
     */
    private void setSelectFragment(int position) {
        // 初始化fragmentManger和transaction
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // 已初始化的fragment则获取当前fragment
        currentFragment = fragmentManager.findFragmentByTag("fragment" + position);
        // 已初始化的fragment则获取要隐藏fragment
        hideFragment = fragmentManager.findFragmentByTag("fragment" + lastPosition);

        // 显示fragment，其他隐藏
        if (position != lastPosition) {
            // hideFragment can be null if no fragment was ever added under the last position's
            // tag.
            if (hideFragment != null) {
                transaction.hide(hideFragment);
            }
            // Null means this tab has never been shown, so the instance from mFragments is added
            // once under its tag. Later calls find it and only show it.
            if (currentFragment == null) {
                currentFragment = mFragments.get(position);
                transaction.add(R.id.fragmentContainer, currentFragment, "fragment" + position);
            } else {
                transaction.show(currentFragment);
            }
        }

        // 首次启动选中第一个fragment
        if (position == lastPosition) {
            // When the same tab is selected again and its fragment exists, nothing is added or
            // hidden, and an empty transaction is committed.
            if (currentFragment == null) {
                currentFragment = mFragments.get(position);
                transaction.add(R.id.fragmentContainer, currentFragment, "fragment" + position);
            }
        }
        // commit is asynchronous, so the hide, show and add take effect after this method returns.
        transaction.commit();

        // 记录上一位置
        lastPosition = position;
    }

    /**
     * The order of additions sets each fragment's index, and with it its tag "fragment" plus that
     * index. It must match the menu mapping in onCreate and the indices used in onNewIntent.
     */
    private void initData() {
        // New instances are built on every onCreate. After recreation they are used only for tabs
        // whose tagged fragment was not restored.
        mFragments = new ArrayList<>();
        mFragments.add(HomeFragment.newInstance());
        mFragments.add(CategoryFragment.newInstance());
        mFragments.add(ShoppingCartFragment.newInstance());
        mFragments.add(MyFragment.newInstance());
    }
}
