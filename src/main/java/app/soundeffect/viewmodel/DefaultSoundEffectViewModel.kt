package app.soundeffect.viewmodel

import com.tencent.qqmusiclite.viewmodel.soundeffect.BaseSoundEffectViewModel

/**
 * 默认音效 ViewModel
 *
 * 直接复用基类的通用逻辑。
 */
class DefaultSoundEffectViewModel : BaseSoundEffectViewModel()
