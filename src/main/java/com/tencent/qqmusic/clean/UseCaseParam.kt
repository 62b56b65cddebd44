/*
 * Marker interface that limits which parameter types a UseCase accepts.
 */
package com.tencent.qqmusic.clean

interface UseCaseParam
