/*
 * A parameter object with no data, for use cases that take no input.
 */
package recent.ui

import com.tencent.qqmusic.clean.UseCaseParam

class EmptyUseCaseParam : UseCaseParam
